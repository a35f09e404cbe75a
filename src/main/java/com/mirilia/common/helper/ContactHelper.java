package com.mirilia.common.helper;

import android.content.Context;

import com.mirilia.common.entity.ContactEvent;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;

/** The user's last known location, from the location table (null until one is stored). */
public class ContactHelper {

	private final Context context;

	private ContactHelper(Context context) {
		this.context = context;
	}

	public static ContactHelper getInstance(Context context) {
		return new ContactHelper(context.getApplicationContext());
	}

	public ContactEvent getCurrentEvent() {
		FeedLink location = LocationDBService.getInstance(context).getLocation();
		return location == null ? null : new ContactEvent(location);
	}
}
