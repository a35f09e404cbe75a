/*
 * Keeps a ContactInfoFragment's feed count and feed list in step with broadcasts. An action ending
 * in the add-success name raises the count by one. Any other action is treated as a deletion of
 * the feed id in the deleteFeedId extra.
 */
package com.mirilia.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirilia.service.common.utils.StringUtils;

class FeedRemovedReceiver extends BroadcastReceiver {
	final ContactInfoFragment page;

	FeedRemovedReceiver(ContactInfoFragment contactInfoFragment) {
		page = contactInfoFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!StringUtils.isEmpty(action)
				&& action
						.endsWith("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL")) {
			page.contact.setFeedNum(page.contact.getFeedNum() + 1);
			page.feedCountText.setText(page.contact.getFeedNum() + "");
		} else {
			if (null == intent || null == page.adapter.getFeeds())
				return;
			// A missing extra reads as 0, which matches only a feed whose id is 0.
			long deleteFeedId = intent.getLongExtra("deleteFeedId", 0L);
			int feedIndex = 0;
			for (; feedIndex < page.adapter.getFeeds().size(); feedIndex++) {
				if (page.adapter.getFeeds().get(feedIndex)
						.getFeedId() == deleteFeedId)
					break;
			}
			// When no id matched, feedIndex equals the size and nothing is removed. The count
			// drops only on a real removal, and it never goes below zero.
			if (null != page.adapter.getFeeds()
					&& feedIndex < page.adapter.getFeeds().size()) {
				page.adapter.getFeeds().remove(feedIndex);
				if (page.contact.getFeedNum() > 0)
					page.contact.setFeedNum(page.contact.getFeedNum() - 1);
				page.feedCountText.setText(page.contact.getFeedNum() + "");
			}
			// The adapter is refreshed whether or not a feed was removed.
			page.adapter.notifyDataSetChanged();
		}
	}
}
