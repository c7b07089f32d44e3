/*
 * Describes one capture session, with an ID, a timestamp, an ascent rate and a magnetic variation,
 * and can be passed between Android components as a Parcelable. Constructors without an explicit
 * date stamp the session with the current time when the object is created. The Parcel constructor
 * must read the fields in the order writeToParcel writes them, and CREATOR rebuilds instances from
 * that data.
 */
package com.selrivio.PIBALyzer.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CaptureSession implements Parcelable {

	private int ID;
	private Date SessionDateTime;
	private double AscentRate;
	private double MagneticVariation;
	
	
	/**
	 * ID 0 and the creation time as timestamp; the two rates start at zero.
	 */
	public CaptureSession() {
		
		setID(0);
		setSessionDateTime(new Date());
		setAscentRate(0);
		setMagneticVariation(0);
		
	}
	
	/**
	 * ID stays 0 here; only the timestamp, taken now, and the two given values are set.
	 */
	public CaptureSession(double ascentRate, double magneticVariation) {
		
		setID(0);
		setSessionDateTime(new Date());
		setAscentRate(ascentRate);
		setMagneticVariation(magneticVariation);
		
	}
	
	/**
	 * The given Date is stored as passed, so later changes to that Date object show through this
	 * session.
	 */
	public CaptureSession(int ID, Date SessionDateTime, double ascentRate, double magneticVariation) {

		setID(ID);
		setSessionDateTime(SessionDateTime);
		setAscentRate(ascentRate);
		setMagneticVariation(magneticVariation);
		
	}
	
	public CaptureSession(Parcel in) {
		
		setID(in.readInt());
		// The timestamp is carried as epoch milliseconds, so a Date rebuilt from it equals the one
		// written.
		setSessionDateTime(new Date(in.readLong()));
		setAscentRate(in.readDouble());
		setMagneticVariation(in.readDouble());
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(getID());
		// A null SessionDateTime would throw NullPointerException here, so every session must have
		// a date before it is parcelled.
		dest.writeLong(getSessionDateTime().getTime());
		dest.writeDouble(getAscentRate());
		dest.writeDouble(getMagneticVariation());
		
	}
	
	public static final Parcelable.Creator<CaptureSession> CREATOR = new Parcelable.Creator<CaptureSession>() {
			
			@Override
			public CaptureSession createFromParcel(Parcel in) {
				return new CaptureSession(in);
			}
			
			@Override
			public CaptureSession[] newArray(int size) {
				return new CaptureSession[size];
			}
			
	};
	
	
	public int getID() {
		return ID;
	}
	
	public void setID(int ID) {
		this.ID = ID;
	}
	
	public Date getSessionDateTime() {
		return SessionDateTime;
	}
	
	/**
	 * Stores the reference itself; no copy is taken.
	 */
	public void setSessionDateTime(Date sessionDateTime) {
		SessionDateTime = sessionDateTime;
	}
	
	public double getAscentRate() {
		return AscentRate;
	}

	public void setAscentRate(double ascentRate) {
		AscentRate = ascentRate;
	}
	
	public double getMagneticVariation() {
		return MagneticVariation;
	}
	
	public void setMagneticVariation(double magneticVariation) {
		MagneticVariation = magneticVariation;
	}
	
}
