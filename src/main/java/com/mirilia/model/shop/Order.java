/*
 * Serializable order record: number, date, business ids, state, several price amounts, refund
 * count, payment details, a currency symbol, the ordered OrderGoods, the Business and any applied
 * CouponOrder entries. Every member is a plain field with a getter and setter. Each amount is
 * stored as given, and none is derived from the others.
 */
package com.mirilia.model.shop;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

	/**
	 * Fixed at 1; changing it makes earlier serialized Order objects fail to load.
	 */
	private static final long serialVersionUID = 1L;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private String order_number;
	
	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}


	/**
	 * The numeric fields are primitives, so unset dates, ids, states and prices read as 0 or 0.0
	 * rather than null.
	 */
	private long order_date;
	private int business_id;
	private int order_state;
	/**
	 * Amounts are doubles, so sums of them can carry binary rounding error; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double act_price;// 订单的实际
	private int shanhui_id;
	private String pay_way;
	private double sale_price;
	private double reduce_price;
	private int refund_num;
	private double plat_coupon_price;
	
	
	/**
	 * The lists and the Business start null and are stored by reference, so the getters return the
	 * same objects, not copies.
	 */
	private List<OrderGoods> goodsList;
	private Business business;

	private String type;
	/**
	 * Starts as "$" so a display has a symbol when the producer leaves it unset.
	 */
	private String currency="$";	

	/**
	 * Holds only the stored text; nothing here formats or masks it.
	 */
	private String credit_last4;
	
	private List<CouponOrder> couponList;
	
	
	public Order() {
		super();
	}



	public long getOrder_date() {
		return order_date;
	}

	public void setOrder_date(long order_date) {
		this.order_date = order_date;
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public int getOrder_state() {
		return order_state;
	}

	public void setOrder_state(int order_state) {
		this.order_state = order_state;
	}

	public double getAct_price() {
		return act_price;
	}

	public void setAct_price(double act_price) {
		this.act_price = act_price;
	}

	public int getShanhui_id() {
		return shanhui_id;
	}

	public void setShanhui_id(int shanhui_id) {
		this.shanhui_id = shanhui_id;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public double getSale_price() {
		return sale_price;
	}

	public void setSale_price(double sale_price) {
		this.sale_price = sale_price;
	}



	public double getReduce_price() {
		return reduce_price;
	}



	public void setReduce_price(double reduce_price) {
		this.reduce_price = reduce_price;
	}



	public double getPlat_coupon_price() {
		return plat_coupon_price;
	}



	public void setPlat_coupon_price(double plat_coupon_price) {
		this.plat_coupon_price = plat_coupon_price;
	}



	public int getRefund_num() {
		return refund_num;
	}



	public void setRefund_num(int refund_num) {
		this.refund_num = refund_num;
	}



	public List<OrderGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<OrderGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public Business getBusiness() {
		return business;
	}

	public void setBusiness(Business business) {
		this.business = business;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCredit_last4() {
		return credit_last4;
	}

	public void setCredit_last4(String credit_last4) {
		this.credit_last4 = credit_last4;
	}



	public List<CouponOrder> getCouponList() {
		return couponList;
	}



	public void setCouponList(List<CouponOrder> couponList) {
		this.couponList = couponList;
	}

}
