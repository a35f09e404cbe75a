/*
 * Serializable description of one sellable item: names, notices, picture names, location, rating
 * and a validity window, plus lists of IdentityInfo, ProductPrice and Customs objects. Every
 * member is a plain field with a matching getter and setter, and no value is checked or derived.
 * The lists are stored and handed back by reference, so a caller that changes a returned list
 * changes this object's list too.
 */
package com.mirilia.model.shop;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {

	/**
	 * Fixed at 1; changing it makes earlier serialized Goods objects fail to load, because Java
	 * compares this value on deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Static accessor for the serialization version constant; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private String goods_id;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	private String goodsName;
	private String simplePurchaseNotice;
	private String picNames;
	private String purchaseNotice;
	private String description;
	private String description_url;
	private String type;

	private String city;
	private String consultEmail;
	private String country;

	/**
	 * Coordinates are kept as text, so callers must parse them before any distance math.
	 */
	private String lat;
	private String lng;

	/**
	 * Primitive float, so an unset rating reads as 0.0 rather than null.
	 */
	private float rate;
	private String useDate;

	/**
	 * Unlike the text useDate, the window's start and end are longs that read 0 until set; their
	 * unit is whatever the producer writes.
	 */
	private long endDate;
	private long startDate;
	/**
	 * The three lists start null, and their getters return null until a setter has stored a list.
	 */
	private List<IdentityInfo> identityInfoList;
	private List<ProductPrice> productPriceList;
	private List<Customs> customsList;

	public Goods() {
		super();
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSimplePurchaseNotice() {
		return simplePurchaseNotice;
	}

	public void setSimplePurchaseNotice(String simplePurchaseNotice) {
		this.simplePurchaseNotice = simplePurchaseNotice;
	}

	public String getPicNames() {
		return picNames;
	}

	public void setPicNames(String picNames) {
		this.picNames = picNames;
	}

	public String getPurchaseNotice() {
		return purchaseNotice;
	}

	public void setPurchaseNotice(String purchaseNotice) {
		this.purchaseNotice = purchaseNotice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription_url() {
		return description_url;
	}

	public void setDescription_url(String description_url) {
		this.description_url = description_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConsultEmail() {
		return consultEmail;
	}

	public void setConsultEmail(String consultEmail) {
		this.consultEmail = consultEmail;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public List<IdentityInfo> getIdentityInfoList() {
		return identityInfoList;
	}

	public void setIdentityInfoList(List<IdentityInfo> identityInfoList) {
		this.identityInfoList = identityInfoList;
	}

	public List<ProductPrice> getProductPriceList() {
		return productPriceList;
	}

	public void setProductPriceList(List<ProductPrice> productPriceList) {
		this.productPriceList = productPriceList;
	}

	public List<Customs> getCustomsList() {
		return customsList;
	}

	public void setCustomsList(List<Customs> customsList) {
		this.customsList = customsList;
	}
}
