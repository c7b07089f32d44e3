/*
 * Holds one elapsed time with the same speed expressed in three units, and lets it travel between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must read and write
 * the fields in the same order (time, then MPH, FPM, FPS), and CREATOR is the hook that Android
 * uses to rebuild instances.
 */
package com.selrivio.PIBALyzer.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class AverageWindspeedCalculation implements Parcelable {

	/**
	 * An int, unlike the three double speeds.
	 */
	private int ElapsedTime;
	private double MPH;
	private double FPM;
	private double FPS;
	
	
	public AverageWindspeedCalculation() {
		
		setElapsedTime(0);
		setMPH(0);
		setFPM(0);
		setFPS(0);
		
	}
	
	/**
	 * Arguments come speeds first and time last, an order different from the field order used in
	 * the parcel.
	 */
	public AverageWindspeedCalculation(double MPH, double FPM, double FPS, int ElapsedTime) {
		
		setElapsedTime(ElapsedTime);
		setMPH(MPH);
		setFPM(FPM);
		setFPS(FPS);
		
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes; changing one without the other mixes up the
	 * values.
	 */
	public AverageWindspeedCalculation(Parcel in) {
		
		setElapsedTime(in.readInt());
		setMPH(in.readDouble());
		setFPM(in.readDouble());
		setFPS(in.readDouble());
		
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(getElapsedTime());
		dest.writeDouble(getMPH());
		dest.writeDouble(getFPM());
		dest.writeDouble(getFPS());
		
	}
	
	public static final Parcelable.Creator<AverageWindspeedCalculation> CREATOR = new Parcelable.Creator<AverageWindspeedCalculation>() {
			
			@Override
			public AverageWindspeedCalculation createFromParcel(Parcel in) {
				return new AverageWindspeedCalculation(in);
			}
			
			@Override
			public AverageWindspeedCalculation[] newArray(int size) {
				return new AverageWindspeedCalculation[size];
			}
			
	};
	
	
	public int getElapsedTime() {
		return ElapsedTime;
	}
	
	public void setElapsedTime(int elapsedTime) {
		ElapsedTime = elapsedTime;
	}
	
	public double getMPH() {
		return MPH;
	}
	
	public void setMPH(double MPH) {
		this.MPH = MPH;
	}
	
	public double getFPM() {
		return FPM;
	}
	
	public void setFPM(double FPM) {
		this.FPM = FPM;
	}
	
	public double getFPS() {
		return FPS;
	}
	
	public void setFPS(double FPS) {
		this.FPS = FPS;
	}
	
}
