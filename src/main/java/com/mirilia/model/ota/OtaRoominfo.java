/*
 * Serializable bean for one room type inside an order's goods detail, reached through
 * Ota_goods_detail.getOtaRoominfo. All seventeen fields are strings with a plain getter and setter
 * each and no checks. Counts such as bedqty, allowaddbedqty and includebreakfastqty2, and the
 * acreages value, therefore arrive as text that the caller must parse and guard against null or
 * malformed values.
 */
package com.mirilia.model.ota;

import java.io.Serializable;

public class OtaRoominfo implements Serializable{
	private String roomtypeid;
	private String nameeng;
	private String namechn;
	private String bedtype;
	private String nettype;
	private String bedqty;
	private String bedsize;
	private String acreages;
	private String nosm;
	/**
	 * Held as text, like OtaHotelinfo.getHotelid; nothing here checks that the two match when both
	 * sit in the same Ota_goods_detail.
	 */
	private String hotelid;
	private String floordistribution;
	/**
	 * Raw string; no method here splits it, unlike Hotel.getPics does for hotel_pic.
	 */
	private String room_pic;
	/**
	 * The three add-bed fields are separate strings; setting one does not set or clear the others.
	 */
	private String allowaddbed;
	private String allowaddbedsize;
	private String allowaddbedqty;
	private String includebreakfastqty2;
	/**
	 * A single string, not a map like HotelDetailRespond's room facilities, so any structure
	 * inside it is left for the caller to read.
	 */
	private String roomfacilities;
	public String getAcreages() {
		return acreages;
	}
	public String getAllowaddbed() {
		return allowaddbed;
	}
	public String getAllowaddbedqty() {
		return allowaddbedqty;
	}
	public String getAllowaddbedsize() {
		return allowaddbedsize;
	}
	public String getBedqty() {
		return bedqty;
	}
	public String getBedsize() {
		return bedsize;
	}
	public String getBedtype() {
		return bedtype;
	}
	public String getFloordistribution() {
		return floordistribution;
	}
	public String getHotelid() {
		return hotelid;
	}
	public String getIncludebreakfastqty2() {
		return includebreakfastqty2;
	}
	public String getNamechn() {
		return namechn;
	}
	public String getNameeng() {
		return nameeng;
	}
	public String getNettype() {
		return nettype;
	}
	public String getNosm() {
		return nosm;
	}
	public String getRoom_pic() {
		return room_pic;
	}
	public String getRoomfacilities() {
		return roomfacilities;
	}
	public String getRoomtypeid() {
		return roomtypeid;
	}
	public void setAcreages(String acreages) {
		this.acreages = acreages;
	}
	public void setAllowaddbed(String allowaddbed) {
		this.allowaddbed = allowaddbed;
	}
	public void setAllowaddbedqty(String allowaddbedqty) {
		this.allowaddbedqty = allowaddbedqty;
	}
	public void setAllowaddbedsize(String allowaddbedsize) {
		this.allowaddbedsize = allowaddbedsize;
	}
	public void setBedqty(String bedqty) {
		this.bedqty = bedqty;
	}
	public void setBedsize(String bedsize) {
		this.bedsize = bedsize;
	}
	public void setBedtype(String bedtype) {
		this.bedtype = bedtype;
	}
	public void setFloordistribution(String floordistribution) {
		this.floordistribution = floordistribution;
	}
	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}
	public void setIncludebreakfastqty2(String includebreakfastqty2) {
		this.includebreakfastqty2 = includebreakfastqty2;
	}
	public void setNamechn(String namechn) {
		this.namechn = namechn;
	}
	public void setNameeng(String nameeng) {
		this.nameeng = nameeng;
	}
	public void setNettype(String nettype) {
		this.nettype = nettype;
	}
	public void setNosm(String nosm) {
		this.nosm = nosm;
	}
	public void setRoom_pic(String room_pic) {
		this.room_pic = room_pic;
	}
	public void setRoomfacilities(String roomfacilities) {
		this.roomfacilities = roomfacilities;
	}
	public void setRoomtypeid(String roomtypeid) {
		this.roomtypeid = roomtypeid;
	}
}
