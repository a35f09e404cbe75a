/*
 * Serializable line of an order: one goods id and name, a total price, two date strings, a note, a
 * type, a description, picture names, a quantity and a list of per-person maps. Fields are stored
 * and returned as given, with no checks.
 */
package com.mirilia.model.shop;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderGoods implements Serializable {

	private String goods_id;
	private String goods_name;
	private double total_price;
	private String out_date;
	private String int_date;
	private String note;
	private String type;
	private String goods_describle;
	/**
	 * Unlike the single picture-name text fields elsewhere in this package, picnames here is a
	 * list of strings.
	 */
	private List<String> picnames;
	
	/**
	 * Primitive int, so an unset quantity reads 0; total_price is stored separately and is not
	 * computed from it.
	 */
	private int goods_num;

	/**
	 * Each person is a map from string keys to string values, and whoever fills the list chooses
	 * the keys.
	 */
	private List<Map<String, String>> peopleList;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

	public String getOut_date() {
		return out_date;
	}

	public void setOut_date(String out_date) {
		this.out_date = out_date;
	}

	public String getInt_date() {
		return int_date;
	}

	public void setInt_date(String int_date) {
		this.int_date = int_date;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}


	public List<Map<String, String>> getPeopleList() {
		return peopleList;
	}

	

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public void setPeopleList(List<Map<String, String>> peopleList) {
		this.peopleList = peopleList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoods_describle() {
		return goods_describle;
	}

	public void setGoods_describle(String goods_describle) {
		this.goods_describle = goods_describle;
	}

	public List<String> getPicnames() {
		return picnames;
	}

	public void setPicnames(List<String> picnames) {
		this.picnames = picnames;
	}

}
