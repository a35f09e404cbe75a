/*
 * Holds one room type offered for a hotel as a serializable value object: identifiers, display
 * text, bed and occupancy details, price and availability. Each value is read and written through
 * a plain getter and setter pair, with no validation or derived values. Every String field starts
 * as an empty string, the currency as "$", the bed count as 1 and the other numbers as 0, so a new
 * instance never returns null until a setter is given null. Instances are carried inside an order
 * object that also holds the hotel, stay dates and a price.
 */
package com.mirilia.model.ota;

import java.io.Serializable;

/**
 * 房型
 * 
 * **/
public class Room implements Serializable{
	/**
	 * serialVersionUID = 1L
	 */
	private static final long serialVersionUID = 1L;
	/** 供应id*/private String supplierid="";
	/** 酒店id*/private String hotelid="";
	/** 房型id*/private String roomtypeid="";
	/** 房型图片*/private String room_pic="";
	/** 房型名称*/private String nameeng="";
	/** 床型*/private String bedtype="";
	/** 早餐内容*/private String includebreakfastqty2="";
	/** 政策*/private String rule="";
	/** 币种*/private String curreny="$";
	/** 原价*/private float sale_price=0;
	/** 快速预定可定数量*/
	private int qtyable=0;
	/** 面积*/private String acreages="";
	/** 居住人数*/private int capacityNum=0;
	/** 窗户数量*/private int windows=0;
	/** 楼层分布*/private String floordistribution="";
	/** 卫浴设备*/private String bathroom="";
	/** 床位数量*/private int bedqty=1;
	/** 床型尺寸*/private String bedsize="";
	/** 是否可加床*/private int allowaddbed=0;
	/** 额外床型数量*/private int allowaddbedqty=0;
	/** 加床类型*/private String allowaddbedsize="";
	/** 吸烟情况*/private String nosm="";
	/** 宽带*/private String nettype="";
	/**酒店须知*/private String needKnow="";
	
	/** 在售房态 */
	private String ratetype="";
	/** 房态信息 */
	private String allotmenttype="";
	
	/** 供应商 */private String supplier="";
	
	/**
	 * No field is set here; the defaults come from the field initializers. Those initializers run
	 * on construction but not when Java deserialization rebuilds an instance, so a field missing
	 * from the stream is left null or 0 rather than "" or "$".
	 */
	public Room(){
		super();
	}
	

	public String getAcreages() {
		return acreages;
	}

	public String getAllotmenttype() {
		return allotmenttype;
	}

	public int getAllowaddbed() {
		return allowaddbed;
	}

	public int getAllowaddbedqty() {
		return allowaddbedqty;
	}

	public String getAllowaddbedsize() {
		return allowaddbedsize;
	}

	public String getBathroom() {
		return bathroom;
	}

	public int getBedqty() {
		return bedqty;
	}

	public String getBedsize() {
		return bedsize;
	}

	public String getBedtype() {
		return bedtype;
	}

	public int getCapacityNum() {
		return capacityNum;
	}

	public String getCurreny() {
		return curreny;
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

	public String getNameeng() {
		return nameeng;
	}

	public String getNeedKnow() {
		return needKnow;
	}

	public String getNettype() {
		return nettype;
	}

	public String getNosm() {
		return nosm;
	}

	public int getQtyable() {
		return qtyable;
	}

	public String getRatetype() {
		return ratetype;
	}

	public String getRoom_pic() {
		return room_pic;
	}

	public String getRoomtypeid() {
		return roomtypeid;
	}

	public String getRule() {
		return rule;
	}

	/**
	 * The price is a float, so it keeps only about seven significant digits: 99.99f reads back as
	 * 99.98999786376953 once widened to double. Copying it into the order's double price keeps
	 * that error rather than restoring 99.99.
	 */
	public float getSale_price() {
		return sale_price;
	}

	public String getSupplier() {
		return supplier;
	}

	public String getSupplierid() {
		return supplierid;
	}

	public int getWindows() {
		return windows;
	}

	public void setAcreages(String acreages) {
		this.acreages = acreages;
	}

	public void setAllotmenttype(String allotmenttype) {
		this.allotmenttype = allotmenttype;
	}

	public void setAllowaddbed(int allowaddbed) {
		this.allowaddbed = allowaddbed;
	}

	public void setAllowaddbedqty(int allowaddbedqty) {
		this.allowaddbedqty = allowaddbedqty;
	}

	public void setAllowaddbedsize(String allowaddbedsize) {
		this.allowaddbedsize = allowaddbedsize;
	}

	public void setBathroom(String bathroom) {
		this.bathroom = bathroom;
	}

	/**
	 * The default is 1 rather than 0, but any int is accepted here, including 0 or a negative
	 * count.
	 */
	public void setBedqty(int bedqty) {
		this.bedqty = bedqty;
	}

	public void setBedsize(String bedsize) {
		this.bedsize = bedsize;
	}

	public void setBedtype(String bedtype) {
		this.bedtype = bedtype;
	}

	public void setCapacityNum(int capacityNum) {
		this.capacityNum = capacityNum;
	}

	/**
	 * Replaces the "$" default; after a call with null or "", no symbol is left to fall back on.
	 */
	public void setCurreny(String curreny) {
		this.curreny = curreny;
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

	public void setNameeng(String nameeng) {
		this.nameeng = nameeng;
	}

	public void setNeedKnow(String needKnow) {
		this.needKnow = needKnow;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public void setNosm(String nosm) {
		this.nosm = nosm;
	}

	/**
	 * Stores any int as given, negatives included, with no check against the other fields.
	 */
	public void setQtyable(int qtyable) {
		this.qtyable = qtyable;
	}

	public void setRatetype(String ratetype) {
		this.ratetype = ratetype;
	}

	public void setRoom_pic(String room_pic) {
		this.room_pic = room_pic;
	}

	public void setRoomtypeid(String roomtypeid) {
		this.roomtypeid = roomtypeid;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setSale_price(float sale_price) {
		this.sale_price = sale_price;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public void setSupplierid(String supplierid) {
		this.supplierid = supplierid;
	}

	public void setWindows(int windows) {
		this.windows = windows;
	}
}
