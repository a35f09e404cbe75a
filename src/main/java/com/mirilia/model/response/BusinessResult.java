/*
 * Page of Business results plus a cursor string. Total can be set but has no getter here.
 */
package com.mirilia.model.response;

import com.mirilia.model.shop.Business;

import java.util.List;

public class BusinessResult {
	private List<Business> businesses;
	private int total;
	private String cursor;

	public String getCursor() {
		return cursor;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setCursor(final String cursor) {
		this.cursor = cursor;
	}

	public void setBusinesses(final List<Business> businesses) {
		this.businesses = businesses;
	}

	public List<Business> getBusinesses() {
		return businesses;
	}
}
