/*
 * Orders praises by changeTime, newest first; the casts mean any other object type throws
 * ClassCastException.
 */
package com.mirilia.model.feed;

import java.util.Comparator;

public class FeedPraiseComparator implements Comparator {
	
    public int compareChangeTime(FeedPraise praise1, FeedPraise praise2) {
        long changeTime = praise1.getChangeTime();
        // For times 100 and 200 this returns 1, so the praise at 200 sorts ahead.
        return changeTime < praise2.getChangeTime() ? 1 : (changeTime == praise2.getChangeTime() ? 0 : -1);
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareChangeTime((FeedPraise)o1,(FeedPraise)o2);
	}
}
