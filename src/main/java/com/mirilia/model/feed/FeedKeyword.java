/*
 * Holds a keyword with an integer weight and a category; all three are set and read through plain
 * accessors and start null or zero.
 */
package com.mirilia.model.feed;

import java.io.Serializable;

public class FeedKeyword implements Serializable {
	
	private String keyword;

	private int weight;

	private String category;

	public String getKeyword() {
		return keyword;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getWeight() {
		return weight;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}
}
