package com.mirilia.model.shop;

import java.io.Serializable;
import java.util.List;

/**
 * One ticket (coupon) a business sells, with the fields of its JSON object; times are Unix seconds.
 */
public class BusinessTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Food implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private int num;
		private float price;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}
	}

	private int id;
	private int business_id;
	private String title;
	private String type;
	private String recommend;
	private String pic;
	private String note;
	private String currency;
	private String show_currency;
	private float use_money;
	private float buy_money;
	private float limit_price;
	private float user_avg_price;
	private int num;
	private int buy_num;
	private int limit_num;
	private long limit_period;
	private long limit_stm;
	private long limit_etm;
	private long start_time;
	private long end_time;
	private int start_hour;
	private int end_hour;
	private String validity_period_note;
	private String sp_goods_id;
	private String sp_id;
	private List<String> useRules;
	private List<Food> foodList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getShow_currency() {
		return show_currency;
	}

	public void setShow_currency(String show_currency) {
		this.show_currency = show_currency;
	}

	public float getUse_money() {
		return use_money;
	}

	public void setUse_money(float use_money) {
		this.use_money = use_money;
	}

	public float getBuy_money() {
		return buy_money;
	}

	public void setBuy_money(float buy_money) {
		this.buy_money = buy_money;
	}

	public float getLimit_price() {
		return limit_price;
	}

	public void setLimit_price(float limit_price) {
		this.limit_price = limit_price;
	}

	public float getUser_avg_price() {
		return user_avg_price;
	}

	public void setUser_avg_price(float user_avg_price) {
		this.user_avg_price = user_avg_price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}

	public int getLimit_num() {
		return limit_num;
	}

	public void setLimit_num(int limit_num) {
		this.limit_num = limit_num;
	}

	public long getLimit_period() {
		return limit_period;
	}

	public void setLimit_period(long limit_period) {
		this.limit_period = limit_period;
	}

	public long getLimit_stm() {
		return limit_stm;
	}

	public void setLimit_stm(long limit_stm) {
		this.limit_stm = limit_stm;
	}

	public long getLimit_etm() {
		return limit_etm;
	}

	public void setLimit_etm(long limit_etm) {
		this.limit_etm = limit_etm;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public int getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public int getEnd_hour() {
		return end_hour;
	}

	public void setEnd_hour(int end_hour) {
		this.end_hour = end_hour;
	}

	public String getValidity_period_note() {
		return validity_period_note;
	}

	public void setValidity_period_note(String validity_period_note) {
		this.validity_period_note = validity_period_note;
	}

	public String getSp_goods_id() {
		return sp_goods_id;
	}

	public void setSp_goods_id(String sp_goods_id) {
		this.sp_goods_id = sp_goods_id;
	}

	public String getSp_id() {
		return sp_id;
	}

	public void setSp_id(String sp_id) {
		this.sp_id = sp_id;
	}

	public List<String> getUseRules() {
		return useRules;
	}

	public void setUseRules(List<String> useRules) {
		this.useRules = useRules;
	}

	public List<Food> getFoodList() {
		return foodList;
	}

	public void setFoodList(List<Food> foodList) {
		this.foodList = foodList;
	}
}
