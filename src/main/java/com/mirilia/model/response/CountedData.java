/*
 * Pairs a count with one ShareInfo object; they read 0 and null until set.
 */
package com.mirilia.model.response;

import com.mirilia.model.address.ShareInfo;

public class CountedData {

	private int count;
	private ShareInfo data;

	public int getCount() {
		return count;
	}

	public void setCount(final int count) {
		this.count = count;

	}

	public void setData(final ShareInfo data) {
		this.data = data;

	}

	public ShareInfo getData() {
		return data;
	}
}
