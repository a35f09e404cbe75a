/*
 * View state with resource items and integer ids, both readable and writable. Type has only a
 * setter.
 */
package com.mirilia.model.response;

import com.mirilia.views.custom_views.ResourceInfo;

import java.util.List;

public class ViewState {
	private int type;
	private List<ResourceInfo> items;
	private List<Integer> ids;

	public List<ResourceInfo> getItems() {
		return items;
	}

	public void setType(final int type) {
		this.type = type;

	}

	public void setItems(final List<ResourceInfo> items) {
		this.items = items;
	}

	public List<Integer> getIds() {
		return ids;
	}

	public void setIds(final List<Integer> ids) {
		this.ids = ids;
	}
}
