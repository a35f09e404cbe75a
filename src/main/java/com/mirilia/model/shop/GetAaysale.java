/*
 * Serializable bean holding one goods entry as a flat set of text fields: prices, counts, store,
 * picture names, business location and weight. Every field is a String read and written through
 * plain accessors, with two exceptions: getId returns "0" for a missing id, and the currency
 * symbol starts as "$".
 */
package com.mirilia.model.shop;

import com.mirilia.utils.TextUtil;

import java.io.Serializable;

public class GetAaysale  implements Serializable{

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	/**
	 * Money and counts are kept as text, so a caller that does arithmetic must parse them first;
	 * nothing here checks that the strings hold numbers.
	 */
	private String buy_money;
	private String buy_num;
	private String content;
	private String good_name;
	private String good_store;
	private String id;
	private String num;
	private String pic;
	private String re_num;  
	private String use_money;
	private String BusinessId;
	private String BusinessCircle;
	private String BusinessArea;
	private String ShowDistance;
	private String PicNames;
	public String getPicNames() {
		return PicNames;
	}

	public void setPicNames(String picNames) {
		PicNames = picNames;
	}

	private String Weight;
	/**
	 * Starts as "$" so a display has a symbol even if the setter is never called; passing null to
	 * the setter replaces that default.
	 */
	private String show_currency = "$";
	
	public String getShow_currency() {
		return show_currency;
	}

	public void setShow_currency(String showCurrency) {
		show_currency = showCurrency;
	}

	public String getBusinessArea() {
		return BusinessArea;
	}

	public void setBusinessArea(String businessArea) {
		BusinessArea = businessArea;
	}

	public String getShowDistance() {
		return ShowDistance;
	}

	public void setShowDistance(String showDistance) {
		ShowDistance = showDistance;
	}

	public String getBusinessId() {
		return BusinessId;
	}

	public String getBusinessCircle() {
		return BusinessCircle;
	}

	public void setBusinessCircle(String businessCircle) {
		BusinessCircle = businessCircle;
	}

	public void setBusinessId(String businessId) {
		BusinessId = businessId;
	}

	public String getBuy_money() {
		return buy_money;
	}

	public void setBuy_money(String buyMoney) {
		buy_money = buyMoney;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buyNum) {
		buy_num = buyNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String goodName) {
		good_name = goodName;
	}

	public String getGood_store() {
		return good_store;
	}

	public void setGood_store(String goodStore) {
		good_store = goodStore;
	}

	/**
	 * Normalises the id for callers. When TextUtil.isEmpty reports the stored id empty, or the id
	 * is the literal text "null" in any case (e.g. "NULL"), the result is "0". Otherwise the
	 * stored value, e.g. "57", comes back unchanged. The setter stores the raw value, so the field
	 * itself can still hold "null".
	 */
	public String getId() {
         String rid = "0";
		if (!TextUtil.isEmpty(id) && !id.toLowerCase().equals("null"))
			rid = id;
		return rid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRe_num() {
		return re_num;
	}

	public void setRe_num(String reNum) {
		re_num = reNum;
	}

	public String getUse_money() {
		return use_money;
	}

	public void setUse_money(String useMoney) {
		use_money = useMoney;
	}

}
