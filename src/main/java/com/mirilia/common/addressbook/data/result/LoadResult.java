package com.mirilia.common.addressbook.data.result;

import java.util.ArrayList;

/**
 * One page loaded from the server: the items, the server's Result status (0 when the request
 * failed) and the cursor of the next page ("" when none is left).
 */
public class LoadResult {
	private ArrayList items = new ArrayList();
	private int status;
	private String nextCode = "";

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNextCode() {
		return nextCode;
	}

	public void setNextCode(String nextCode) {
		this.nextCode = nextCode;
	}
}
