/*
 * Serializable contact record for one person on an order: last and first name, telephone, email,
 * passnum and a numeric type, each a plain field with a getter and setter.
 */
package com.mirilia.model.shop;

import java.io.Serializable;

public class OrderPeople implements Serializable {
	
	private String order_peo_lastname;
	private String order_peo_tel;
	private String order_peo_email;
	/**
	 * Stored as text, so leading zeros and letters are kept.
	 */
	private String order_peo_passnum;
	private String order_peo_firstname;
	/**
	 * Primitive int, so an unset type reads 0; this class gives no meaning to its values.
	 */
	private int order_peo_type;
	
	
	
	public String getOrder_peo_lastname() {
		return order_peo_lastname;
	}
	public void setOrder_peo_lastname(String order_peo_lastname) {
		this.order_peo_lastname = order_peo_lastname;
	}
	public String getOrder_peo_tel() {
		return order_peo_tel;
	}
	public void setOrder_peo_tel(String order_peo_tel) {
		this.order_peo_tel = order_peo_tel;
	}
	public String getOrder_peo_email() {
		return order_peo_email;
	}
	public void setOrder_peo_email(String order_peo_email) {
		this.order_peo_email = order_peo_email;
	}
	public String getOrder_peo_passnum() {
		return order_peo_passnum;
	}
	public void setOrder_peo_passnum(String order_peo_passnum) {
		this.order_peo_passnum = order_peo_passnum;
	}
	public String getOrder_peo_firstname() {
		return order_peo_firstname;
	}
	public void setOrder_peo_firstname(String order_peo_firstname) {
		this.order_peo_firstname = order_peo_firstname;
	}
	public int getOrder_peo_type() {
		return order_peo_type;
	}
	public void setOrder_peo_type(int order_peo_type) {
		this.order_peo_type = order_peo_type;
	}

}
