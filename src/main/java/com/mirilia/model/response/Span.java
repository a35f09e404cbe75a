/*
 * Start and end ints, both 0 until set; nothing here checks that start is at most end.
 */
package com.mirilia.model.response;

public class Span {
	private int start;
	private int end;

	public int getStart() {
		return start;
	}

	public void setStart(final int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(final int end) {
		this.end = end;
	}
}
