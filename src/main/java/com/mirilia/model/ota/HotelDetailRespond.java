/*
 * Response holder for a hotel's details: the Hotel itself, its rooms as a list of room lists, and
 * two maps of Facility objects keyed by string, one for the hotel and one for its rooms. Unlike
 * the Hotel it wraps, it is not Serializable.
 */
package com.mirilia.model.ota;

import java.util.HashMap;
import java.util.List;

/**
 * 酒店详情返回值
 * 
 */
public class HotelDetailRespond {
	Hotel hotel;
	List<List<Room>> rooms;// 房间信息
	/**
	 * Both facility maps start empty rather than null, so callers can put entries into them right
	 * away; passing null to a setter removes that guarantee.
	 */
	HashMap<String, Facility> hotelFacilities = new HashMap<String, Facility>(); // 酒店设施
	HashMap<String, Facility> roomFacilities = new HashMap<String, Facility>(); // 房间设施

	public Hotel getHotel() {
		return hotel;
	}

	public HashMap<String, Facility> getHotelFacilities() {
		return hotelFacilities;
	}

	public HashMap<String, Facility> getRoomFacilities() {
		return roomFacilities;
	}

	public List<List<Room>> getRooms() {
		return rooms;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public void setHotelFacilities(HashMap<String, Facility> hotelFacilities) {
		this.hotelFacilities = hotelFacilities;
	}

	public void setRoomFacilities(HashMap<String, Facility> roomFacilities) {
		this.roomFacilities = roomFacilities;
	}

	public void setRooms(List<List<Room>> rooms) {
		this.rooms = rooms;
	}

}
