package com.mirilia.common.feedmodel;

import com.mirilia.model.feed.UnSendFeedInfo;

/** A share waiting to be sent; kept by UnsentFeedStore and sent again like any unsent feed. */
public class FeedMessage extends UnSendFeedInfo {

	private static final long serialVersionUID = 1L;
}
