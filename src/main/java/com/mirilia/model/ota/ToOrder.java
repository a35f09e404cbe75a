/*
 * Gathers what one booking needs into a serializable holder that is filled through setters: stay
 * dates, currency, a price, a guest count, a special request, and the chosen room and hotel
 * objects. Getters return the stored references themselves, so a caller who changes the returned
 * map, list or room also changes this order. Reference fields start null and the two numeric
 * fields start at 0.
 */
package com.mirilia.model.ota;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单
 * 
 * */
public class ToOrder implements Serializable {
	/**
	 * serialVersionUID = 1L
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setAccept is called; no default is assigned.
	 */
	private String accept;

	/** 床型(P)；房间数量(NUM) */
	private HashMap<String, Facility> roomHashMap;
	private String  bed_food;
	
	/** 到店 */
	private String check_in;
	/** 离店 */
	private String check_out;
	/** 货币代码 */
	private String currency_code;
	/** 第一行 <name,key>,<人数,numbers> */
	private ArrayList<HashMap<String, String>> firstlist;
	
	/** 房型信息 */
	private Room room;
	
	/**入住人数*/
	private int num;
	
	/**
	 * Plain int with no range check; it reads 0 until set.
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/** 酒店信息 */
	private Hotel hotel;
	
	/** 价格 */
	private double sale_price; 
	
	/** 备注(房间请求) */
	private String Special;

	public String getAccept() {
		return accept;
	}

	public String getBed_food() {
		return bed_food;
	}

	public String getCheck_in() {
		return check_in;
	}

	public String getCheck_out() {
		return check_out;
	}

	public String getCurrency_code() {
		return currency_code;
	}

	public ArrayList<HashMap<String, String>> getFirstlist() {
		return firstlist;
	}


	public Hotel getHotel() {
		return hotel;
	}

	public Room getRoom() {
		return room;
	}

	

	/**
	 * Returns the live map, not a copy, and it is null until setRoomHashMap has run.
	 */
	public HashMap<String, Facility> getRoomHashMap() {
		return roomHashMap;
	}


	public double getSale_price() {
		return sale_price;
	}

	public String getSpecial() {
		return Special;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public void setBed_food(String bed_food) {
		this.bed_food = bed_food;
	}

	public void setCheck_in(String check_in) {
		this.check_in = check_in;
	}

	public void setCheck_out(String check_out) {
		this.check_out = check_out;
	}

	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

	public void setFirstlist(ArrayList<HashMap<String, String>> firstlist) {
		this.firstlist = firstlist;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public void setRoomHashMap(HashMap<String, Facility> roomHashMap) {
		this.roomHashMap = roomHashMap;
	}

	public void setSale_price(double sale_price) {
		this.sale_price = sale_price;
	}

	/**
	 * The field is named Special with a capital letter, so the lowercase parameter does not shadow
	 * it and no this. prefix is needed.
	 */
	public void setSpecial(String special) {
		Special = special;
	}
}
