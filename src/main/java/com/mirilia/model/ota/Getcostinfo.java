/*
 * Serializable pair of a rate string and a list of PriceInfoList entries, both stored as given and
 * null until set.
 */
package com.mirilia.model.ota;

import java.io.Serializable;
import java.util.List;

public class Getcostinfo implements Serializable {
	private String Rate;
	private List<PriceInfoList> PriceInfoList;

	public List<PriceInfoList> getPriceInfoList() {
		return PriceInfoList;
	}

	public String getRate() {
		return Rate;
	}

	public void setPriceInfoList(List<PriceInfoList> priceInfoList) {
		// The field has the same name as its element type; in an expression the name resolves to
		// the field, so this line assigns the field.
		PriceInfoList = priceInfoList;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

}
