/*
 * Wraps a copy-on-write string list, returned by getTips, with no setter here.
 */
package com.mirilia.model.response;

import java.util.concurrent.CopyOnWriteArrayList;

public class TagList {
	private CopyOnWriteArrayList<String> tags;

	public CopyOnWriteArrayList<String> getTips() {
		return tags;
	}
}
