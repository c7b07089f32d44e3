/*
 * Holds the wind results for one altitude: magnetic and true directions plus speed in two units,
 * all as doubles, and can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel both handle FPM before MPH, the reverse of the field and argument
 * order, and the two must stay matched. CREATOR uses the Parcel constructor to rebuild instances.
 */
package com.selrivio.PIBALyzer.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class LayerCalculation implements Parcelable {

	private double Altitude;
	private double WindDirectionMagnetic;
	private double WindDirectionTrue;
	private double WindSpeedMPH;
	private double WindSpeedFPM;
	
	
	public LayerCalculation() {
		
		setAltitude(0);
		setWindDirectionMagnetic(0.0);
		setWindDirectionTrue(0.0);
		setWindSpeedFPM(0.0);
		setWindSpeedMPH(0.0);
		
	}
	
	/**
	 * Takes MPH before FPM, while the parcel stores FPM first; the setters receive each argument
	 * by name, so the order of the calls below does not matter.
	 */
	public LayerCalculation(double Altitude, double WindDirectionMagnetic, double WindDirectionTrue, double WindSpeedMPH, double WindSpeedFPM) {
		
		setAltitude(Altitude);
		setWindDirectionMagnetic(WindDirectionMagnetic);
		setWindDirectionTrue(WindDirectionTrue);
		setWindSpeedFPM(WindSpeedFPM);
		setWindSpeedMPH(WindSpeedMPH);
		
	}
	
	/**
	 * Reads altitude, magnetic, true, FPM, then MPH, matching writeToParcel; since every field is
	 * a double, a mismatch would pass silently.
	 */
	public LayerCalculation(Parcel in) {
	
		setAltitude(in.readDouble());
		setWindDirectionMagnetic(in.readDouble());
		setWindDirectionTrue(in.readDouble());
		setWindSpeedFPM(in.readDouble());
		setWindSpeedMPH(in.readDouble());
		
	}
	
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeDouble(getAltitude());
		dest.writeDouble(getWindDirectionMagnetic());
		dest.writeDouble(getWindDirectionTrue());
		// FPM is written before MPH, and the Parcel constructor reads them in that order.
		dest.writeDouble(getWindSpeedFPM());
		dest.writeDouble(getWindSpeedMPH());
		
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags stay zero.
		return 0;
	}
	
	public static final Parcelable.Creator<LayerCalculation> CREATOR = new Parcelable.Creator<LayerCalculation>() {
		
		@Override
		public LayerCalculation createFromParcel(Parcel in) {
			return new LayerCalculation(in);
		}
		
		@Override
		public LayerCalculation[] newArray(int size) {
			return new LayerCalculation[size];
		}
		
	};
	
	
	public double getAltitude() {
		return Altitude;
	}
	
	public void setAltitude(double altitude) {
		Altitude = altitude;
	}
	
	public double getWindDirectionMagnetic() {
		return WindDirectionMagnetic;
	}
	
	public void setWindDirectionMagnetic(double windDirectionMagnetic) {
		WindDirectionMagnetic = windDirectionMagnetic;
	}
	
	public double getWindDirectionTrue() {
		return WindDirectionTrue;
	}
	
	public void setWindDirectionTrue(double windDirectionTrue) {
		WindDirectionTrue = windDirectionTrue;
	}
	
	public double getWindSpeedMPH() {
		return WindSpeedMPH;
	}
	
	public void setWindSpeedMPH(double windSpeedMPH) {
		WindSpeedMPH = windSpeedMPH;
	}
	
	public double getWindSpeedFPM() {
		return WindSpeedFPM;
	}
	
	public void setWindSpeedFPM(double windSpeedFPM) {
		WindSpeedFPM = windSpeedFPM;
	}
	
}
