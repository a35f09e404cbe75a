/*
 * Groups a shop's name, main business, keywords, reports and feed items. The keyword and report
 * lists start empty rather than null, while feedItems and business stay null until set.
 */
package com.mirilia.model.feed;

import com.mirilia.model.shop.MainBusiness;

import java.util.ArrayList;
import java.util.List;

public class FeedShopDetail {
	
	private String shopName;
	
	private MainBusiness business;
	
	private ArrayList<FeedKeyword> keywords = new ArrayList<FeedKeyword>();
	
	private List<FeedItem> feedItems;

	public List<FeedItem> getFeedItems() {
		return feedItems;
	}
	
	private ArrayList<FeedReport> reports = new ArrayList<FeedReport>();

	public void setBusiness(MainBusiness business) {
		this.business = business;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Replaces the list object outright; passing null makes getKeywords return null.
	 */
	public void setKeywords(ArrayList<FeedKeyword> keywords) {
		this.keywords = keywords;
	}

	public void setFeedItems(List<FeedItem> feedItems) {
		this.feedItems = feedItems;
	}

	public ArrayList<FeedKeyword> getKeywords() {
		return keywords;
	}

	public void setReports(ArrayList<FeedReport> reports) {
		this.reports = reports;
	}

	public String getShopName() {
		return shopName;
	}

	/**
	 * Same field as getBusiness; both return the stored MainBusiness.
	 */
	public MainBusiness getMainBusiness() {
		return business;
	}

	public MainBusiness getBusiness() {
		return business;
	}
	
}
