/*
 * Pairs a rate string with one GetAaysale entry; both references are set and returned as given,
 * with no copying or checks.
 */
package com.mirilia.model.shop;

public class Getsnaptinfo {

	private String Rate;
	private GetAaysale getAaysale;

	public GetAaysale getGetAaysale() {
		return getAaysale;
	}

	public String getRate() {
		return Rate;
	}

	public void setGetAaysale(GetAaysale GetAaysale) {
		this.getAaysale = GetAaysale;
	}

	public void setRate(String Rate) {
		this.Rate = Rate;
	}
}
