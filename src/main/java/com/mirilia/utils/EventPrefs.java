/*
 * Persists the current Event's id, url and start and end times, and the last business movement
 * time seen in an AddressBookDoc's push timestamps. Calling hasNewBusinessMovement and then
 * saveBusinessMovementTime makes later checks false until the incoming time changes. Every write
 * uses commit, which writes synchronously.
 */
package com.mirilia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.ServicePushTimesTamp;
import com.mirilia.model.shop.Event;

/**
 * Event data lives in the "mirilia_event" file. The last seen business movement time lives in the
 * shared "mirilia" file.
 */
public class EventPrefs {
	public static void clearEventPrefs(Context context) {
		SharedPreferences mPreferences = context.getSharedPreferences(
				"mirilia_event", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.clear();
		editor.commit();
	}

	public static void saveEventPrefs(Context context, Event event) {
		SharedPreferences prefs_settings = context
				.getSharedPreferences("mirilia_event", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs_settings.edit();
		editor.putInt("id", event.getId());
		editor.putString("url", event.getUrl());
		// isEventActive compares endTime with System.currentTimeMillis, so the value is read as
		// milliseconds.
		editor.putLong("endTime", event.getEndTime());
		editor.putLong("startTime", event.getStarTime());
		editor.commit();
	}

	public static boolean hasNewBusinessMovement(Context context,
			AddressBookDoc addrObj) {
		boolean newEvent = false;

		SharedPreferences prefsService = context.getSharedPreferences(
				"mirilia", context.MODE_PRIVATE);

		// Reads 0 until something is saved, so any positive incoming time first counts as new.
		long storeMovementTime = prefsService.getLong("business_movementTime",
				0);

		if (null != addrObj) {
			ServicePushTimesTamp updateTime = addrObj.getPushTimesTamp();

			if (null != updateTime) {
				// A time of 0 or less never counts, even if it differs from the stored value.
				if (updateTime.getBusiness_movementTime() != storeMovementTime
						&& updateTime.getBusiness_movementTime() > 0) {
					newEvent = true;
				}
			}
		}

		return newEvent;
	}

	public static void saveBusinessMovementTime(Context context,
			AddressBookDoc addrObj) {
		if (null != addrObj) {
			ServicePushTimesTamp updateTime = addrObj.getPushTimesTamp();
			if (null != updateTime
					&& updateTime.getBusiness_movementTime() > 0) {
				SharedPreferences prefs = context.getSharedPreferences(
						"mirilia",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("business_movementTime",
						updateTime.getBusiness_movementTime());
				editor.commit();
			}
		}
	}

	public static boolean isEventActive(Context context, AddressBookDoc addrObj) {
		SharedPreferences prefs = context.getSharedPreferences(
				"mirilia_event", context.MODE_PRIVATE);
		long endTime = prefs.getLong("endTime", 0);
		// Active only while a positive stored end time lies in the future; after clearEventPrefs,
		// endTime reads as 0.
		if (endTime > 0 && endTime> System.currentTimeMillis()) {
			return true;
		}
		return false;
	}
}
