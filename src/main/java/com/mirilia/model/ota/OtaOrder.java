/*
 * Serializable order record that combines identifiers, payment and price fields, order and
 * provider status, a goods description, and a nested Ota_goods_detail with the hotel, room,
 * nightly prices and guests. Nearly every field is a String, including the amounts and the order
 * time; only refund_time is an int and details an object. No setter validates or links fields, so
 * amounts such as sale_price, act_price and total_price are not checked against each other and
 * keep whatever the caller gives. The org.codehaus.jackson annotation on Credit_last4 shows the
 * class is mapped to and from JSON with Jackson 1.x.
 */
package com.mirilia.model.ota;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class OtaOrder implements Serializable {
	
	/**
	 * The order's own id, held separately from provider_order_id; nothing here keeps the two in
	 * step.
	 */
	private String order_id;
	private String provider_order_id;
	private String uid;
	private String shanhui_id;
	private String pay_way;
	private String pay_id;
	private String plat_coupon_id;
	/**
	 * These amount fields are strings, so any arithmetic on them needs parsing first, and the
	 * caller must handle an empty or null value.
	 */
	private String plat_coupon_price;
	private String sale_price;
	private String act_price;
	private String total_price;
	private String order_time;
	/**
	 * order_status and provider_status are independent strings; changing one does not touch the
	 * other.
	 */
	private String order_status;
	private String customer_id;
	private String token;
	private String pay_info;
	private String business_id;
	private String provider_status;
	private String provider_id;
	private String last_handlers;
	private String goods_id;
	private String goods_name;
	private String goods_num;
	/**
	 * goods_detail is a plain string, while details holds the structured Ota_goods_detail; neither
	 * is derived from the other in this class.
	 */
	private String goods_detail;
	private String currency;
	/**
	 * Jackson's default naming from getCredit_last4 would give the key credit_last4, so the
	 * annotation pins the JSON key to Credit_last4 with its capital C.
	 */
	@JsonProperty("Credit_last4")
	private String Credit_last4;
	private String rate;
	private String ratecode;
	/**
	 * Null until setDetails runs; getDetails returns this same object, so edits made through it
	 * change the order.
	 */
	private Ota_goods_detail details;
	private String type;
	private String hotel_id;
	private String picnames;
	private String reduce_price;// 立减金额
	/**
	 * An int, so it reads 0 when never set, which cannot be told apart from an explicit 0.
	 */
	private int refund_time;//允诺退款时间以内
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAct_price() {
		return act_price;
	}
	public String getBusiness_id() {
		return business_id;
	}
	public String getCredit_last4() {
		return Credit_last4;
	}
	public String getCurrency() {
		return currency;
	}
	public String getCustomer_id() {
		return customer_id;
	}
	public Ota_goods_detail getDetails() {
		return details;
	}
	public String getGoods_detail() {
		return goods_detail;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getGoods_num() {
		return goods_num;
	}
	public String getLast_handlers() {
		return last_handlers;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getOrder_status() {
		return order_status;
	}
	public String getOrder_time() {
		return order_time;
	}
	public String getPay_id() {
		return pay_id;
	}
	public String getPay_info() {
		return pay_info;
	}
	public String getPay_way() {
		return pay_way;
	}
	public String getPlat_coupon_id() {
		return plat_coupon_id;
	}
	public String getPlat_coupon_price() {
		return plat_coupon_price;
	}
	public String getProvider_id() {
		return provider_id;
	}
	public String getProvider_order_id() {
		return provider_order_id;
	}
	public String getProvider_status() {
		return provider_status;
	}
	public String getRate() {
		return rate;
	}
	public String getRatecode() {
		return ratecode;
	}
	public String getSale_price() {
		return sale_price;
	}
	public String getShanhui_id() {
		return shanhui_id;
	}
	public String getToken() {
		return token;
	}
	public String getTotal_price() {
		return total_price;
	}
	public String getUid() {
		return uid;
	}
	public void setAct_price(String act_price) {
		this.act_price = act_price;
	}
	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}
	public void setCredit_last4(String credit_last4) {
		// Assigns the capitalized field directly; no local variable of that name shadows it.
		Credit_last4 = credit_last4;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public void setDetails(Ota_goods_detail details) {
		this.details = details;
	}
	public void setGoods_detail(String goods_detail) {
		this.goods_detail = goods_detail;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}
	public void setLast_handlers(String last_handlers) {
		this.last_handlers = last_handlers;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public void setPay_info(String pay_info) {
		this.pay_info = pay_info;
	}
	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}
	public void setPlat_coupon_id(String plat_coupon_id) {
		this.plat_coupon_id = plat_coupon_id;
	}
	public void setPlat_coupon_price(String plat_coupon_price) {
		this.plat_coupon_price = plat_coupon_price;
	}
	public void setProvider_id(String provider_id) {
		this.provider_id = provider_id;
	}
	public void setProvider_order_id(String provider_order_id) {
		this.provider_order_id = provider_order_id;
	}
	public void setProvider_status(String provider_status) {
		this.provider_status = provider_status;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public void setRatecode(String ratecode) {
		this.ratecode = ratecode;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	public void setShanhui_id(String shanhui_id) {
		this.shanhui_id = shanhui_id;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getHotel_id() {
		return hotel_id;
	}
	public void setHotel_id(String hotelId) {
		this.hotel_id = hotelId;
	}
	public String getPicnames() {
		return picnames;
	}
	public void setPicnames(String picnames) {
		this.picnames = picnames;
	}
	public String getReduce_price() {
		return reduce_price;
	}
	public void setReduce_price(String reduce_price) {
		this.reduce_price = reduce_price;
	}
	public int getRefund_time() {
		return refund_time;
	}
	public void setRefund_time(int refund_time) {
		this.refund_time = refund_time;
	}
	
}
