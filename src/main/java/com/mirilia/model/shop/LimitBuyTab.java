/*
 * Serializable tab of a limited-sale listing, holding stm and etm text and its Jash_Sale goods.
 * The getters report "0" for an absent stm or etm and hand back a list instead of nothing.
 */
package com.mirilia.model.shop;

import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class LimitBuyTab implements Serializable {

	private ArrayList<Jash_Sale> Goods;
	private String etm;
	private String stm;

	public String getEtm() {
		String retm = "0";
		if (!TextUtil.isEmpty(etm) && !etm.toLowerCase().equals("null"))
			retm = etm;
		return retm;
	}

	/**
	 * When AppUtils.isCollectionEmpty reports the list empty, a new ArrayList is stored in the
	 * field first, so items added to the returned list stay with this tab.
	 */
	public ArrayList<Jash_Sale> getGoods() {
		if (AppUtils.isCollectionEmpty(Goods)) {
			Goods = new ArrayList<Jash_Sale>();
		}
		return Goods;
	}

	public String getStm() {
		String retm = "0";
		if (!TextUtil.isEmpty(stm) && !stm.toLowerCase().equals("null"))
			retm = stm;
		return retm;
	}

	public void setEtm(String etm) {
		this.etm = etm;
	}

	public void setGoods(ArrayList<Jash_Sale> list) {
		this.Goods = list;
	}

	public void setStm(String stm) {
		this.stm = stm;
	}
}
