/*
 * One page of feed items plus the cursor for the next page, kept as a string; both stay null until
 * set.
 */
package com.mirilia.model.feed;

import java.util.List;

public class FeedPageResult {

    private List<FeedItem> feedItems;

    private String nextCursor;

    public List<FeedItem> getFeedItems() {
        return feedItems;
    }

    public void setFeedItems(List<FeedItem> feedItems) {
        this.feedItems = feedItems;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
