/*
 * Describes one business shown with a feed: name, type, category, images, contact details, opening
 * time, score, review count, remark and website. It is a plain serializable holder; every field
 * starts null or zero and changes only through its setter.
 */
package com.mirilia.model.feed;

import java.io.Serializable;

public class FeedDetail implements Serializable {

	private String logoUrl;
	
	private String businessName;

	private String businessType;
	
	private String categoryName;
	
	private String picUrl;

	/**
	 * Review count exactly as given to setReviewCount; nothing here derives it from a list.
	 */
	private int reviewCount;
	
	private String address;
	
	private String description;
	
	private String openTime;
	
	private String phone;
	
	private int score;
	
	private String remark;
	
	private String website;
	
	public String getBusinessName() {
		return businessName;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	/**
	 * Returns the website value, not picUrl or logoUrl, so whatever setWebsite stored is also the
	 * image URL callers get here.
	 */
	public String getImageUrl() {
		return getWebsite();
	}

	public String getWebsite() {
		return website;
	}

	/**
	 * The one write path for website; it feeds both getWebsite and getImageUrl.
	 */
	public void setWebsite(String url) {
		this.website = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}
}
