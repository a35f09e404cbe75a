/*
 * Serializable goods entry for a limited sale, storing prices, counts, business location, weight
 * and limit window fields as text. Most accessors just store and return, but getLimit_num and
 * getLimit_price change what a caller sees: a missing limit count becomes "0", and a limit price
 * of "0" or "null" falls back to buy_money.
 */
package com.mirilia.model.shop;

import com.mirilia.utils.TextUtil;

import java.io.Serializable;

public class Jash_Sale implements Serializable{

	private String buy_money;//售出金额
	private String buy_num;//售出数量
	private String good_name;//商品的名字
	private String good_store;
	private String id;
	private String num;//商品
	private String pic;//商品的图片
	private String re_num;
	private String use_money;
	/**
	 * limit_num and limit_price may arrive empty or as the word "null"; their getters handle those
	 * cases, so read them through the getters.
	 */
	private String limit_num;
    private String limit_price;
	/**
	 * Starts as "$" so a price can be shown with a symbol before the setter runs.
	 */
	private String show_currency="$";
	private String BusinessId;
	private String BusinessCircle;
	private String BusinessArea;
	private String ShowDistance;
	private String Weight;
	private String limit_etm;
	private String limit_stm;
	
	public String getShow_currency() {
		return show_currency;
	}

	public void setShow_currency(String showCurrency) {
		show_currency = showCurrency;
	}

	public String getBusinessId() {
		return BusinessId;
	}

	public void setBusinessId(String businessId) {
		BusinessId = businessId;
	}

	public String getBusinessCircle() {
		return BusinessCircle;
	}

	public void setBusinessCircle(String businessCircle) {
		BusinessCircle = businessCircle;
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

	public String getId() {
		return id;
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

	/**
	 * Returns "0" when TextUtil.isEmpty reports limit_num empty or the value equals "null" in any
	 * case; otherwise the stored text, e.g. "5", comes back unchanged.
	 */
	public String getLimit_num() 
	{
		String rlimit_num="0";
		if(!TextUtil.isEmpty(limit_num)&&!limit_num.toLowerCase().equals("null"))		
			rlimit_num= limit_num;
		return rlimit_num;
	}

	public void setLimit_num(String limitNum) {
		limit_num = limitNum;
	}

	/**
	 * Picks the limit price to show. A non-empty value of "0" or "null" (any case) means no limit
	 * price, so buy_money is returned instead: limit_price "0" with buy_money "12.5" gives "12.5",
	 * while limit_price "9.9" gives "9.9". When TextUtil.isEmpty reports limit_price empty, the
	 * stored value is returned as is. The initial "0" is always overwritten by one of the two
	 * branches.
	 */
	public String getLimit_price() {
		String nlimit_price="0";
		if (!TextUtil.isEmpty(limit_price)&&(limit_price.equals("0")||limit_price.toLowerCase().equals("null"))) 
			nlimit_price=buy_money;
		else
			nlimit_price=limit_price;
		
		return nlimit_price;
	}

	public void setLimit_price(String limitPrice) {
		limit_price = limitPrice;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getLimit_etm() {
		return limit_etm;
	}

	public void setLimit_etm(String limitEtm) {
		limit_etm = limitEtm;
	}

	public String getLimit_stm() {
		return limit_stm;
	}

	public void setLimit_stm(String limitStm) {
		limit_stm = limitStm;
	}

}
