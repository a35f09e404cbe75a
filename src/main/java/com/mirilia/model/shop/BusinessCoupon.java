/*
 * Groups the coupons issued by one shop: a coupon id, the numeric shop id, a status, a user id, a
 * pair of int time bounds, and the list of Coupon entries. All values are held exactly as given.
 */
package com.mirilia.model.shop;

import java.io.Serializable;
import java.util.List;

/**店铺优惠券
 * 
 * 
 * */
public class BusinessCoupon implements Serializable{
	/**
	 * serialVersionUID = 1L
	 */
	private static final long serialVersionUID = 1L;
	/** 优惠券ID*/
	private String coupon_id;
	/** 商家ID*/
	private int business_id;
	/** 状态*/
	private int status;
	/**uid	* */
	private int uid;
	/**
	 * Both bounds are plain ints that read 0 until set; nothing here checks that etm comes after
	 * stm.
	 */
	private int etm;
	private int stm;
	/** 优惠券列表*/
	private List<Coupon> couponList;
	
	
	public int getBusiness_id() {
		return business_id;
	}
	public List<Coupon> getCouponList() {
		return couponList;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	
	
	public int getStatus() {
		return status;
	}
	public int getUid() {
		return uid;
	}
	public int getStm() {
		return stm;
	}
	public int getEtm() {
		return etm;
	}
	
	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}
	public void setCouponList(List<Coupon> couponList) {
		this.couponList = couponList;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public void setEtm(int etm) {
		this.etm = etm;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStm(int stm) {
		this.stm = stm;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	
}
