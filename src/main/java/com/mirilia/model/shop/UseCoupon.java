/*
 * A serializable coupon record of plain fields with getters and setters, whose identity rests on
 * the integer id alone. equals and hashCode both read only id, so two instances with the same id
 * but different title, price or status compare equal and collapse into one entry in a HashSet or
 * HashMap key. Changing id through setId after an instance is stored in such a collection moves
 * its hash, so the collection can no longer find it.
 */
package com.mirilia.model.shop;

import java.io.Serializable;

public class UseCoupon implements Serializable {
	private static final long serialVersionUID = 1L;

	private int etm;

	private int id;

	private String limit_business_type;
	
	private String limit_business_type_des;

	private String limit_goods_type;

	private double min_use_price;

	private double price;

	private int status;

	private int stm;

	private String title;

	private String to_users;

	private String uid;
	
	

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	/**
	 * Equality needs the exact same runtime class and the same id; all other fields are ignored,
	 * so a subclass instance never equals a UseCoupon even with a matching id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UseCoupon other = (UseCoupon) obj;
		if (id!= other.getId())
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The id itself is the hash, which keeps it consistent with equals: equal ids give equal
		// hashes, e.g. id 17 hashes to 17.
		return id;
	}

	public int getEtm() {
		return etm;
	}

	public int getId() {
		return id;
	}

	public String getLimit_business_type() {
		return limit_business_type;
	}

	public String getLimit_business_type_des() {
		return limit_business_type_des;
	}

	public String getLimit_goods_type() {
		return limit_goods_type;
	}

	public double getMin_use_price() {
		return min_use_price;
	}

	public double getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public int getStm() {
		return stm;
	}

	public String getTitle() {
		return title;
	}

	public String getTo_users() {
		return to_users;
	}

	public String getUid() {
		return uid;
	}

	public void setEtm(int etm) {
		this.etm = etm;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLimit_business_type(String limit_business_type) {
		this.limit_business_type = limit_business_type;
	}

	public void setLimit_business_type_des(String limit_business_type_des) {
		this.limit_business_type_des = limit_business_type_des;
	}

	public void setLimit_goods_type(String limit_goods_type) {
		this.limit_goods_type = limit_goods_type;
	}

	public void setMin_use_price(double min_use_price) {
		this.min_use_price = min_use_price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStm(int stm) {
		this.stm = stm;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTo_users(String to_users) {
		this.to_users = to_users;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
