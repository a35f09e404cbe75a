package com.mirilia.model.shop;

import java.io.Serializable;

/**
 * A hot search word of the shop search page.
 */
public class HotSearchWord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String word;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
