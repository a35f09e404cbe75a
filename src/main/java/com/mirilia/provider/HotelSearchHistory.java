/*
 * Holds a set of hotel search keywords in memory and mirrors it into the default SharedPreferences
 * under one string-set key, so the history survives restarts. The singleton loads the stored set
 * once, in its constructor. Every add or clear changes the in-memory set first and then commits a
 * fresh copy. Duplicate keywords collapse because a set is used, and getHistory returns them in
 * hash order, not insertion order.
 */
package com.mirilia.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mirilia.utils.LogHelper;

public class HotelSearchHistory {
	private static HotelSearchHistory instance;

	private static final String TAG = HotelSearchHistory.class.getName();
	private final String historyKey = "hotel_search_hisory";
	private SharedPreferences preferences;
	private Set<String> history;

	
	/**
	 * With a null ctx, both preferences and history stay null; getInstance still caches that
	 * instance, so every later call on it throws NullPointerException.
	 */
	private HotelSearchHistory(Context ctx) {
		if (ctx != null) {
			preferences = PreferenceManager
					.getDefaultSharedPreferences(ctx.getApplicationContext());
			history = new HashSet<String>();
			// The stored set is copied into a new HashSet rather than kept, because Android
			// requires that a set returned by getStringSet not be modified.
			history
					.addAll(preferences.getStringSet(historyKey,
							history));
		}
	}

	public synchronized static HotelSearchHistory getInstance(Context ctx) {
		if (instance == null) {

			instance = new HotelSearchHistory(ctx);
		}
		return instance;
	}

	public synchronized void clear() {
		history.clear();
		// store a copy so the preferences see a changed value and persist it
		preferences.edit().putStringSet(historyKey, new HashSet<String>(history)).commit();
	}

	public synchronized void addToHistory(String keyword) {

		history.add(keyword);
		LogHelper.AppLog.info(TAG, "addToHistory:" + keyword);
		preferences.edit().putStringSet(historyKey, new HashSet<String>(history)).commit();
	}

	/**
	 * A new list is built on each call, so callers can change it without touching the stored
	 * history.
	 */
	public synchronized List<String> getHistory() {
		List<String> historyList = new ArrayList<String>();
		historyList.addAll(history);
		return historyList;
	}

}
