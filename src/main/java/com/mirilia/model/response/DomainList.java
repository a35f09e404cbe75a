/*
 * Domain list held as a concrete ArrayList, with a total count that is set and read separately
 * from the list's size.
 */
package com.mirilia.model.response;

import com.mirilia.service.common.model.Domain;

import java.util.ArrayList;

public class DomainList {
	private ArrayList<Domain> domains;
	private int total;

	public ArrayList<Domain> getDomains() {
		return domains;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setDomains(final ArrayList<Domain> domains) {
		this.domains = domains;
	}

	public int getTotal() {
		return total;
	}
}
