/*
 * Plain pair of int values, first and second, each 0 until set.
 */
package com.mirilia.model.response;

public class IntPair {
	private int first;
	private int second;

	public int getFirst() {
		return first;
	}

	public void setFirst(final int first) {
		this.first = first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(final int second) {
		this.second = second;
	}
}
