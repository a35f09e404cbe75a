package com.mirilia.common.entity;

import com.mirilia.model.feed.FeedLink;

/**
 * The user's last known location as the older screens read it (city in extra, latitude in title,
 * longitude in url), copied from the location table.
 */
public class ContactEvent extends FeedLink {

	public ContactEvent(FeedLink location) {
		super(0, location.getExtra(), location.getTitle(), location.getUrl(), location.getIconUrl(),
				location.getLabel(), location.getDescription());
	}

	/** The city. */
	public String getName() {
		return getExtra();
	}

	/** The city, the key the book lists are asked for. */
	public String getUserId() {
		return getExtra();
	}
}
