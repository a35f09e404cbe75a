package com.mirilia.model.feed;

import java.util.Comparator;

/**
 * Raw Comparator that orders FeedItems with the newest createTime first; equal times compare
 * as equal, so a sort keeps their order (the server's, newest id first).
 */
public class FeedItemTimeComparator implements Comparator {
	
    public int compareTime(FeedItem feedItem1, FeedItem feedItem2) {
        long timestamp1 = feedItem1.getCreateTime();
        return Long.compare(feedItem2.getCreateTime(), timestamp1);
    }

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments are cast to FeedItem; any other type throws ClassCastException.
		return compareTime((FeedItem)o1,(FeedItem)o2);
	}
}
