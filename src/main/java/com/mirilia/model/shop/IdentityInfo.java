/*
 * Serializable key-value record with a display name, a type text and an is_null flag; each member
 * is a plain field with a getter and setter.
 */
package com.mirilia.model.shop;

import java.io.Serializable;

public class IdentityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	private String key;
	private String show_name;
	private String type;
	private String value;
	/**
	 * Primitive boolean, so it reads false until set; its bean-style accessor is named isIs_null.
	 */
	private boolean is_null;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getShow_name() {
		return show_name;
	}
	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isIs_null() {
		return is_null;
	}
	public void setIs_null(boolean is_null) {
		this.is_null = is_null;
	}
	
	
}
