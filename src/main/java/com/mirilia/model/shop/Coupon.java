/*
 * Describes a single coupon offer: its shop, id, type code, title, description and picture, plus a
 * validity window in seconds and daily start and end hours. It also holds a face amount, a limit
 * amount with its own date window, a sale price and a quantity. Values are stored without range or
 * order checks, so a start_hour above end_hour, or an end_time before start_time, is kept as is.
 * The sale price has three setter overloads that all write one double field, and Java picks among
 * them by the argument's static type.
 */
package com.mirilia.model.shop;

import java.io.Serializable;

public class Coupon implements Serializable{
	/**
	 * serialVersionUID = 1
	 */
	private static final long serialVersionUID = 1L;
	/** 商家ID*/
	private int business_id;
	/**有效期开始时间,UNIX时间戳格式*/
	private  int start_time;
	/**有效期结束时间,UNIX时间戳格式*/
	private int end_time;
	/** 使用有效期为当日的第start_hour小时*/
	private  int start_hour;
	/** 使用有效期为当日的第end_hour小时*/
	private  int end_hour;
	/** 优惠券类型,1:函币,2:折扣券,3:佣金券*/
	private  String type;

	/** 优惠券数量*/
	private int num;
	/** 优惠券描述*/
	private String des;
	/** 优惠券图片*/
	private String pic;
	/** 额度*/
	private  double use_money;
	/** 优惠券标题*/
	private  String title;
	/** 优惠券ID*/
	private int id;
	
	/** 限制金额*/
	private double limit_price;
	/** 限制起始日期*/
	private   int limit_stm;
	
	/** 限制结束日期*/
	private   int limit_etm;
	
	
	/** 优惠券售卖价格*/
	private double buy_money;
	
	
	/**
	 * Static accessor returning the fixed serialization id 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public int getBusiness_id() {
		return business_id;
	}
	
	

	public double getBuy_money() {
		return buy_money;
	}
	
	
	public String getDes() {
		return des;
	}
	
	public int getEnd_hour() {
		return end_hour;
	}
	
	public int getEnd_time() {
		return end_time;
	}
	
	public int getId() {
		return id;
	}
	
	public int getLimit_etm() {
		return limit_etm;
	}
	
	
	public double getLimit_price() {
		return limit_price;
	}
	
	
	public int getLimit_stm() {
		return limit_stm;
	}
	
	public int getNum() {
		return num;
	}
	
	public String getPic() {
		return pic;
	}
	
	
	public int getStart_hour() {
		return start_hour;
	}
	
	public int getStart_time() {
		return start_time;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Returned unchanged; nothing here relates it to limit_price or buy_money.
	 */
	public double getUse_money() {
		return use_money;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}
	
	/**
	 * Chosen for double arguments, which are stored exactly.
	 */
	public void setBuy_money(double buy_money) {
		this.buy_money = buy_money;
	}
	
	
	/**
	 * A long widens to double exactly only up to 2^53, so 9007199254740993L is stored as
	 * 9007199254740992.0.
	 */
	public void setBuy_money(long buy_money) {
		this.buy_money = buy_money;
	}
	
	/**
	 * A float argument picks this overload; int and long arguments pick the long one. The value is rounded
	 * to float first, so 16777217 is stored as 16777216.0 and 0.1f is stored as
	 * 0.10000000149011612.
	 */
	public void setBuy_money(float buy_money) {
		this.buy_money = buy_money;
	}



	public void setDes(String des) {
		this.des = des;
	}
	
	
	public void setEnd_hour(int end_hour) {
		this.end_hour = end_hour;
	}
	
	
	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLimit_etm(int limit_etm) {
		this.limit_etm = limit_etm;
	}
	
	public void setLimit_price(double limit_price) {
		this.limit_price = limit_price;
	}
	
	public void setLimit_stm(int limit_stm) {
		this.limit_stm = limit_stm;
	}

	public void setNum(int num) {
		this.num = num;
	}
	
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}
	
	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setUse_money(double use_money) {
		this.use_money = use_money;
	}
}
