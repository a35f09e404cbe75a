/*
 * Page of hotels with a map of Facility objects keyed by string and a cursor string, all readable
 * and writable; total has only a setter. getFacilities returns the stored HashMap itself, so
 * changes made through it show up in this object.
 */
package com.mirilia.model.response;

import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.Hotel;

import java.util.HashMap;
import java.util.List;

public class HotelPage {
	private List<Hotel> hotels;
	private HashMap<String, Facility> facilities;
	private int total;
	private String cursor;

	public String getCursor() {
		return cursor;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setCursor(final String cursor) {
		this.cursor = cursor;
	}

	public void setFacilities(final HashMap<String, Facility> facilities) {
		this.facilities = facilities;
	}

	public void setHotels(final List<Hotel> hotels) {
		this.hotels = hotels;
	}

	public List<Hotel> getHotels() {
		return hotels;
	}

	public HashMap<String, Facility> getFacilities() {
		return facilities;
	}
}
