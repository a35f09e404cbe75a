/*
 * Implemented by screens that can reload all their data through refresh().
 */
package com.mirilia.views.activities;

public interface Refreshable {
	/**
	 * 刷新所有数据
	 */
	public void refresh();

}
