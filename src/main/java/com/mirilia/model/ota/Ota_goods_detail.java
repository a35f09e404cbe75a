/*
 * Serializable goods detail attached to an OtaOrder. It groups the hotel, the room, a list of
 * per-night price rows, the stay dates and night count as strings, a remark, and the guests both
 * as one user_info string and as a list of OtaUser_info. Every part is null until its setter runs,
 * and getters return the stored objects themselves.
 */
package com.mirilia.model.ota;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ota_goods_detail implements Serializable{
	/**
	 * Each of these fields is named after its own type; in an expression the name means the field,
	 * so the setters below assign to it without needing this.
	 */
	private OtaHotelinfo OtaHotelinfo;
	private List<OtaPriceinfo> OtaPriceinfo;
	private OtaRoominfo OtaRoominfo;
	private String check_in;
	private String check_out;
	private String night;
	private String user_info;
	private String remark;
	private ArrayList<OtaUser_info> user_infos;
	
	
	public ArrayList<OtaUser_info> getUser_infos() {
		return user_infos;
	}
	public void setUser_infos(ArrayList<OtaUser_info> user_infos) {
		this.user_infos = user_infos;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCheck_in() {
		return check_in;
	}
	public String getCheck_out() {
		return check_out;
	}
	public String getNight() {
		return night;
	}
	public OtaHotelinfo getOtaHotelinfo() {
		return OtaHotelinfo;
	}
	public List<OtaPriceinfo> getOtaPriceinfo() {
		return OtaPriceinfo;
	}
	public OtaRoominfo getOtaRoominfo() {
		return OtaRoominfo;
	}
	public String getUser_info() {
		return user_info;
	}
	public void setCheck_in(String check_in) {
		this.check_in = check_in;
	}
	public void setCheck_out(String check_out) {
		this.check_out = check_out;
	}
	public void setNight(String night) {
		this.night = night;
	}
	public void setOtaHotelinfo(OtaHotelinfo otaHotelinfo) {
		OtaHotelinfo = otaHotelinfo;
	}
	public void setOtaPriceinfo(List<OtaPriceinfo> otaPriceinfo) {
		OtaPriceinfo = otaPriceinfo;
	}
	public void setOtaRoominfo(OtaRoominfo otaRoominfo) {
		OtaRoominfo = otaRoominfo;
	}
	public void setUser_info(String user_info) {
		this.user_info = user_info;
	}
	
}
