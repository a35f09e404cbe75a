/*
 * Page of ContactStats records with a total count, both readable and writable.
 */
package com.mirilia.model.response;

import com.mirilia.model.contacts.ContactStats;

import java.util.List;

public class RecordPage {
	private List<ContactStats> records;
	private int total;

	public List<ContactStats> getRecords() {
		return records;
	}

	public void setTotal(final int total) {
		this.total = total;

	}

	public void setRecords(final List<ContactStats> records) {
		this.records = records;
	}

	public int getTotal() {
		return total;
	}

}
