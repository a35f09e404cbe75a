/*
 * Catalog reply holding two lists of Business (businesses and featured), a list of business
 * entrances and a total. All three lists can be set and read. Total can be set, but this class
 * offers no getter for it.
 */
package com.mirilia.model.response;

import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.MainBusiness.BusinessEntrance;

import java.util.List;

public class BusinessCatalog {

	private List<Business> businesses;
	private List<BusinessEntrance> entrances;
	private List<Business> featured;
	private int total;

	public List<Business> getBusinesses() {
		return businesses;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setBusinesses(final List<Business> businesses) {
		this.businesses = businesses;
	}

	public List<BusinessEntrance> getEntrances() {
		return entrances;
	}

	public void setEntrances(final List<BusinessEntrance> entrances) {
		this.entrances = entrances;
	}

	public List<Business> getFeatured() {
		return featured;
	}

	public void setFeatured(final List<Business> featured) {
		this.featured = featured;
	}
}
