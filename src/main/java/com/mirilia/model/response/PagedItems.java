/*
 * Offset-and-limit page of BlockContact items. getItems, getBlockList and getIds all return the
 * same list. Offset can be set but not read back here.
 */
package com.mirilia.model.response;

import com.mirilia.provider.BlockContact;

import java.util.List;

public class PagedItems {
	private int offset;
	private int limit;
	private List<BlockContact> items;

	public int getLimit() {
		return limit;
	}

	public void setItems(final List<BlockContact> items) {
		this.items = items;
	}

	public void setLimit(final int limit) {
		this.limit = limit;
	}

	public List<BlockContact> getItems() {
		return items;
	}

	public List<BlockContact> getBlockList() {
		return items;
	}

	public List<BlockContact> getIds() {
		return items;
	}

	public void setOffset(final int offset) {
		this.offset = offset;
	}
}
