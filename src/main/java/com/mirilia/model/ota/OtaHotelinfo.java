/*
 * Serializable bean for a hotel as carried inside an order's goods detail, reached through
 * Ota_goods_detail.getOtaHotelinfo. Every field, including hotelid, star, min_price, jingdu and
 * weidu, is a String. No value is parsed or checked on the way in, so a caller that needs a number
 * must convert it and handle null or malformed text itself. Compared with Hotel, the id and price
 * here are text rather than int and float, so copying between the two needs explicit conversion.
 */
package com.mirilia.model.ota;

import java.io.Serializable;

public class OtaHotelinfo implements Serializable {
	/**
	 * Text id, unlike Hotel's int hotelId; a value that is not a plain integer cannot be carried
	 * over with Integer.parseInt.
	 */
	private String hotelid;
	private String nameeng;
	private String pinyin;
	private String adresseng;
	private String zone;
	private String star;
	private String centraltel;
	private String jingdu;
	private String weidu;
	private String acceptcustom;
	private String facilities;
	private String introducechn;
	/**
	 * Kept as the raw string; unlike Hotel, no method here splits it into a list.
	 */
	private String hotel_pic;
	private String min_price;
	private String use_remark;
	public String getAcceptcustom() {
		return acceptcustom;
	}
	public String getAdresseng() {
		return adresseng;
	}
	public String getCentraltel() {
		return centraltel;
	}
	public String getFacilities() {
		return facilities;
	}
	public String getHotel_pic() {
		return hotel_pic;
	}
	public String getHotelid() {
		return hotelid;
	}
	public String getIntroducechn() {
		return introducechn;
	}
	public String getJingdu() {
		return jingdu;
	}
	public String getMin_price() {
		return min_price;
	}
	public String getNameeng() {
		return nameeng;
	}
	public String getPinyin() {
		return pinyin;
	}
	public String getStar() {
		return star;
	}
	public String getUse_remark() {
		return use_remark;
	}
	public String getWeidu() {
		return weidu;
	}
	public String getZone() {
		return zone;
	}
	public void setAcceptcustom(String acceptcustom) {
		this.acceptcustom = acceptcustom;
	}
	public void setAdresseng(String adresseng) {
		this.adresseng = adresseng;
	}
	public void setCentraltel(String centraltel) {
		this.centraltel = centraltel;
	}
	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}
	public void setHotel_pic(String hotel_pic) {
		this.hotel_pic = hotel_pic;
	}
	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}
	public void setIntroducechn(String introducechn) {
		this.introducechn = introducechn;
	}
	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	public void setNameeng(String nameeng) {
		this.nameeng = nameeng;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public void setUse_remark(String use_remark) {
		this.use_remark = use_remark;
	}
	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
}
