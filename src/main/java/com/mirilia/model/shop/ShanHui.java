/*
 * Serializable record of one ShanHui offer with the fields its Javadoc lists, plus a canUse flag
 * and a remark. Fields are stored as set. Only toString derives anything, building a multi-line
 * summary of title, reduce_max_price, use_min_price, discount and no_use_limit_period.
 */
package com.mirilia.model.shop;

import java.io.Serializable;

public class ShanHui implements Serializable {
	
	/**
	 * Set to 123; changing it makes earlier serialized ShanHui objects fail to load.
	 */
	private static final long serialVersionUID = 123L;

	public ShanHui() {
		super();
	}

	/**
	 * status : 状态 id : ID get_num : 总数量 got_num : 已领的数量 use_limit_period :
	 * 使用期限 reduce_max_price : 抵用的最大金额 no_use_limit_period : 不能使用的时段 use_min_price : 最低消费金额
	 * discount : 折扣 business_id : 商家ID title:商家名称 stm:开始日期 etm：结束日期 currency:货币符号
	 */

	private int business_id;
	private String currency;
	/**
	 * discount is an int and the prices are floats, so fractional discounts cannot be held and
	 * prices carry float precision.
	 */
	private int discount;
	/**
	 * stm and etm are ints here, unlike the text stm and etm in LimitBuyTab; when unset they read
	 * 0.
	 */
	private int etm;
	private int get_num;
	private int got_num;
	private int id;
	private String no_use_limit_period;
	private float reduce_max_price;
	private int status;
	private int stm;
	private String title;
	private String use_limit_period;
	private float use_min_price;
	/**
	 * A plain flag set from outside; no field in this class is used to compute it.
	 */
	private boolean canUse;
	private String use_remark;

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getEtm() {
		return etm;
	}

	public void setEtm(int etm) {
		this.etm = etm;
	}

	public int getGet_num() {
		return get_num;
	}

	public void setGet_num(int get_num) {
		this.get_num = get_num;
	}

	public int getGot_num() {
		return got_num;
	}

	public void setGot_num(int got_num) {
		this.got_num = got_num;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNo_use_limit_period() {
		return no_use_limit_period;
	}

	public void setNo_use_limit_period(String no_use_limit_period) {
		this.no_use_limit_period = no_use_limit_period;
	}

	public float getReduce_max_price() {
		return reduce_max_price;
	}

	public void setReduce_max_price(float reduce_max_price) {
		this.reduce_max_price = reduce_max_price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStm() {
		return stm;
	}

	public void setStm(int stm) {
		this.stm = stm;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUse_limit_period() {
		return use_limit_period;
	}

	public void setUse_limit_period(String use_limit_period) {
		this.use_limit_period = use_limit_period;
	}

	public float getUse_min_price() {
		return use_min_price;
	}

	public void setUse_min_price(float use_min_price) {
		this.use_min_price = use_min_price;
	}

	public boolean isCanUse() {
		return canUse;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

	public String getUse_remark() {
		return use_remark;
	}

	public void setUse_remark(String use_remark) {
		this.use_remark = use_remark;
	}

	@Override
	public String toString() {
		return "title   " + title + "\n" + "reduce_max_price   " + reduce_max_price + "\n" + "use_min_price   "
				+ use_min_price + "\n" + "discount\u3000   " + discount + "\n" + "No_use_limit_period   "
				+ no_use_limit_period + "\n";
	}

}
