package com.mirilia.model.response;

/**
 * Numeric fields start at 0, so an unset location reads as latitude 0, longitude 0. name has no
 * getter. Filled from a LineInfo reply: ShowTm goes to name, ShowDistance to address, DisP to
 * altitude and the Result code to accuracy.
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

	public void setDistancePamra(final double altitude) {
		this.altitude = altitude;
	}

	public void setResult(final int accuracy) {
		this.accuracy = accuracy;
	}

	public void setLastTm(final long timestamp) {
		this.timestamp = timestamp;
	}

	public void setServerDistance(final String address) {
		this.address = address;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setLat(final double latitude) {
		this.latitude = latitude;

	}

	public void setShowTime(final String name) {
		this.name = name;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setLng(final double longitude) {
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
