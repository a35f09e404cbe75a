/*
 * Serializable hotel record whose fields are filled through setters and read back through getters,
 * with one derived view: getPics splits the comma-separated hotel_pic string into a list, stores
 * it in pics and returns it. roomTypes holds rooms as a list of lists, the same shape
 * HotelDetailRespond uses for its rooms. No setter checks or converts its value, so ids, prices
 * and coordinates keep whatever the caller supplies, and the numeric fields read 0 until set.
 */
package com.mirilia.model.ota;

import com.mirilia.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店信息类
 * 
 */
public class Hotel implements Serializable {
	/**
	 * Explicit version id for Java serialization; changing it makes previously serialized Hotel
	 * objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int hotelId; // 酒店ID
	private String name; // 酒店名称
	private String pinyin; // 酒店拼音
	private float min_price; // 酒店最低房价
	private String lev; // 公司等级
	private String address; // 酒店地址
	private double lng; // 经度坐标
	private double lat; // 纬度坐标
	private String tel; // 酒店电话
	private String zone; // 位置ID
	private String zone_name; // 位置名
	private String starDes; // 酒店星级
	private int starNum; // 酒店星级数
	private String hotel_pic; // 图片路径，逗号分隔
	private String acceptcustom; // 接受国籍
	private String introducechn; // 酒店介绍
	private String facilities; // 酒店设施
	private String use_remark; // 使用备注
	private int country;// 国家ID
	private List<List<Room>> roomTypes; // 房间类型
	/**
	 * Holds the last list built by getPics or passed to setPics. getPics replaces it whenever
	 * hotel_pic is not empty, so a list given to setPics is returned only while hotel_pic is
	 * empty.
	 */
	private List<String> pics;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAcceptcustom() {
		return acceptcustom;
	}

	public String getAddress() {
		return address;
	}

	public int getCountry() {
		return country;
	}

	public String getFacilities() {
		return facilities;
	}

	public int getHotelId() {
		return hotelId;
	}

	public String getHotel_pic() {
		return hotel_pic;
	}

	public String getIntroducechn() {
		return introducechn;
	}

	public double getLat() {
		return lat;
	}

	public String getLev() {
		return lev;
	}

	public double getLng() {
		return lng;
	}

	public float getMin_price() {
		return min_price;
	}

	public String getName() {
		return name;
	}

	/**
	 * Builds a new list on every call instead of reusing the stored one, so a later setHotel_pic
	 * shows up at once. For example, hotel_pic "a.jpg,b.jpg" gives the list ["a.jpg", "b.jpg"].
	 */
	public List<String> getPics() {

		if (!TextUtil.isEmpty(hotel_pic)) {
			// String.split drops trailing empty parts, so "a.jpg,b.jpg," still yields two entries,
			// but an empty middle part, as in "a.jpg,,b.jpg", becomes an empty string in the list.
			String[] pic_list = hotel_pic.split(",");
			pics = new ArrayList<String>();
			for (int i = 0; i < pic_list.length; i++) {
				pics.add(pic_list[i]);
			}
		}
		// When hotel_pic is empty, the earlier contents of pics come back unchanged; that is null
		// if neither getPics nor setPics has stored a list yet.
		return pics;
	}

	public String getPinyin() {
		return pinyin;
	}

	public List<List<Room>> getRoomTypes() {
		return roomTypes;
	}

	public String getStarDes() {
		return starDes;
	}

	public int getStarNum() {
		return starNum;
	}

	public String getTel() {
		return tel;
	}

	public String getUse_remark() {
		return use_remark;
	}

	public String getZone() {
		return zone;
	}

	public String getZone_name() {
		return zone_name;
	}

	public void setAcceptcustom(String acceptcustom) {
		this.acceptcustom = acceptcustom;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}

	public void setHotel_pic(String hotel_pic) {
		this.hotel_pic = hotel_pic;
	}

	public void setIntroducechn(String introducechn) {
		this.introducechn = introducechn;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLev(String lev) {
		this.lev = lev;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setMin_price(float min_price) {
		this.min_price = min_price;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setRoomTypes(List<List<Room>> roomTypes) {
		this.roomTypes = roomTypes;
	}

	public void setStarDes(String starDes) {
		this.starDes = starDes;
	}

	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUse_remark(String use_remark) {
		this.use_remark = use_remark;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}

}
