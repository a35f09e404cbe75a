package com.mirilia.model.response;

/**
 * Numeric fields start at 0, so an unset location reads as latitude 0, longitude 0. name has no
 * getter.
 */
public class GeoLocation {
	private double latitude;
	private double longitude;
	private String name;
	private String address;
	private long timestamp;
	private int accuracy;
	private double altitude;

	public String getAddress() {
		return address;
	}

	public void setAltitude(final double altitude) {
		this.altitude = altitude;
	}

	public void setAccuracy(final int accuracy) {
		this.accuracy = accuracy;
	}

	public void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setLatitude(final double latitude) {
		this.latitude = latitude;

	}

	public void setName(final String name) {
		this.name = name;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setLongitude(final double longitude) {
		this.longitude = longitude;

	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
