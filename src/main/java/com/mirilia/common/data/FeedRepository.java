package com.mirilia.common.data;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.CommentApi;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.model.feed.FeedItem;

/**
 * One feed as a notice names it, fetched from the server for the signed-in user: the feed with its
 * comments (GETCOMMENTLIST), as the tab host opens it from a notification.
 */
public class FeedRepository {

	/** Comments fetched with the feed, as the comment screen fetches them. */
	private static final int COMMENT_ROWS = 1000;

	/** The feed (getFeeds().get(0)) and its comments; null with no session or on failure. */
	public static FeedBundle getFeeds(long feedId) {
		AppApplication app = AppApplication.getInstance(null);
		AddressBookDoc addressBook = app == null ? null : app.getAddressBookDoc();
		if (addressBook == null) {
			return null;
		}
		return CommentApi.fetchComments(addressBook.getUserId(), feedId, "8", -1, 0, COMMENT_ROWS, app);
	}

	/** The feed an expression notice is about; null when it can't be fetched. */
	public static FeedItem getExpression(long feedId) {
		FeedBundle bundle = getFeeds(feedId);
		if (bundle == null || bundle.getFeeds() == null || bundle.getFeeds().isEmpty()) {
			return null;
		}
		return bundle.getFeeds().get(0);
	}
}
