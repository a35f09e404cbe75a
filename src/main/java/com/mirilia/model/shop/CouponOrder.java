/*
 * Records one purchase of a coupon: the ticket bought, a price, a coupon code, a payment method
 * name, a status and several times. The times use different Java types: double for the start, end
 * and use times, and long for the two refund times. Callers must therefore convert them with care
 * and cannot infer one shared unit from the types. All values are stored exactly as given.
 */
package com.mirilia.model.shop;

import java.io.Serializable;

/**函币订单
 * 
 * */
public class CouponOrder implements Serializable{
	/**
	 * serialVersionUID = 1L
	 */
	private static final long serialVersionUID = 1L;
	
	/** 函币优惠券 */
	private BusinessTicket coupon;
	/**
	 * This price is an int, unlike the double money fields of Coupon, so it cannot hold a
	 * fractional amount; it reads 0 until set.
	 */
	private int act_price;
	/** 失效时间 */
	private double etm;
	/** 优惠券号 */
	private String coupon_code;
	/** 付款方式 */
	private String name;
	/** 优惠券退款申请时间 */
	private long refund_apply;
	/** 优惠券退款反馈时间 */
	private long refund_review;
	/** 优惠券状态 */
	private int status;
	/** 优惠券生效时间 */
	private double stm;
	/** 优惠券使用时间 */
	private double use_time;

	public int getAct_price() {
		return act_price;
	}

	public BusinessTicket getCoupon() {
		return coupon;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public double getEtm() {
		return etm;
	}

	public String getName() {
		return name;
	}

	public long getRefund_apply() {
		return refund_apply;
	}

	public long getRefund_review() {
		return refund_review;
	}

	public int getStatus() {
		return status;
	}

	public double getStm() {
		return stm;
	}

	public double getUse_time() {
		return use_time;
	}

	public void setAct_price(int act_price) {
		this.act_price = act_price;
	}

	public void setCoupon(BusinessTicket coupon) {
		this.coupon = coupon;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public void setEtm(double etm) {
		this.etm = etm;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRefund_apply(long refund_apply) {
		this.refund_apply = refund_apply;
	}

	public void setRefund_review(long refund_review) {
		this.refund_review = refund_review;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStm(double stm) {
		this.stm = stm;
	}

	public void setUse_time(double use_time) {
		this.use_time = use_time;
	}
}
