/*
 * Holds one captured reading: its own ID, the ID of the session it belongs to, and a direction,
 * elevation and elapsed time, all as ints. It implements Parcelable, and the Parcel constructor
 * reads the five ints in the same order writeToParcel writes them (ID, SessionID, ElapsedTime,
 * Direction, Elevation). If the two orders differ, rebuilt readings silently swap values, since
 * all fields are ints.
 */
package com.selrivio.PIBALyzer.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class CapturedReading implements Parcelable {
	
	private int ID;
	private int SessionID;
	private int Direction;
	private int Elevation;
	private int ElapsedTime;
	
	
	/**
	 * Sets every field to zero, the same values Java would give anyway.
	 */
	public CapturedReading() {
		
		setID(0);
		setSessionID(0);
		setElapsedTime(0);
		setDirection(0);
		setElevation(0);
		
	}
	
	/**
	 * ID and SessionID are not set, so they keep the Java default of 0 until their setters are
	 * called.
	 */
	public CapturedReading(int Direction, int Elevation, int ElapsedTime) {
	
		setElapsedTime(ElapsedTime);
		setDirection(Direction);
		setElevation(Elevation);
		
	}
	
	/**
	 * Argument order (direction, elevation, time) differs from the parcel order (time, direction,
	 * elevation).
	 */
	public CapturedReading(int ID, int SessionID, int Direction, int Elevation, int ElapsedTime) {
		
		setID(ID);
		setSessionID(SessionID);
		setElapsedTime(ElapsedTime);
		setDirection(Direction);
		setElevation(Elevation);
		
	}
	
	/**
	 * Must read in the same order writeToParcel writes; all fields are ints, so an ordering
	 * mistake raises no error.
	 */
	public CapturedReading(Parcel in) {
		
		setID(in.readInt());
		setSessionID(in.readInt());
		setElapsedTime(in.readInt());
		setDirection(in.readInt());
		setElevation(in.readInt());
		
	}
	
	public int getDirection() {
		return Direction;
	}
	
	public void setDirection(int direction) {
		Direction = direction;
	}
	
	public int getElevation() {
		return Elevation;
	}
	
	public void setElevation(int elevation) {
		Elevation = elevation;
	}
	
	public int getElapsedTime() {
		return ElapsedTime;
	}
	
	public void setElapsedTime(int elapsedTime) {
		ElapsedTime = elapsedTime;
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are parcelled.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(getID());
		dest.writeInt(getSessionID());
		dest.writeInt(getElapsedTime());
		dest.writeInt(getDirection());
		dest.writeInt(getElevation());
		
	}
	
	public static final Parcelable.Creator<CapturedReading> CREATOR = new Parcelable.Creator<CapturedReading>() {
		
		@Override
		public CapturedReading createFromParcel(Parcel in) {
			return new CapturedReading(in);
		}
		
		@Override
		public CapturedReading[] newArray(int size) {
			return new CapturedReading[size];
		}
		
	};
	
	
	public int getID() {
		return ID;
	}
	
	public void setID(int ID) {
		this.ID = ID;
	}
	
	public int getSessionID() {
		return SessionID;
	}
	
	public void setSessionID(int sessionID) {
		SessionID = sessionID;
	}
	
}
