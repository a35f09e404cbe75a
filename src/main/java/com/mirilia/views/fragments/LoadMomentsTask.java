/*
 * Loads older moments for a MomentsFragment, starting below the last real feed, and reports to
 * uiHandler2. The isLoading flag marks a fetch in progress. A run that finds it set reports 2, and
 * every finished run clears it. New items are merged into feedList and used to fill contacts, and
 * then a MomentsRefreshThread saves the list.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.AppUtils;

import java.util.List;

public class LoadMomentsTask extends AsyncTask<Void, Integer, List<FeedItem>> {
	final MomentsFragment fragment;
	private int lastIndex = 0;
	private int resultCode = -1;

	public LoadMomentsTask(MomentsFragment momentsFragment) {
		this.fragment = momentsFragment;
	}

	protected List<FeedItem> doLoad(Void... params) {
		List<FeedItem> infoFeeds = null;
		if (fragment.isLoading) {
			resultCode = 2;
			return null;
		}
		fragment.isLoading = true;
		// Scans from the end for the last item whose view type is not 2, and that item's id
		// becomes the starting point for the fetch. If the list is empty or every item has type 2,
		// lastFeedId keeps its earlier value.
		for (int i = (fragment.feedList.size() - 1); -1 < i; i--) {
			if (2 != fragment.feedList.get(i).getViewType()) {
				fragment.lastFeedId = fragment.feedList.get(i).getFeedId();
				break;
			}
		}
		lastIndex = fragment.feedList.size() - 1;
		try {
			infoFeeds = fragment.fetchFeedsNoCache((int) fragment.lastFeedId,
					-1);
			resultCode = 99;
		} catch (Exception e) {
			// Any exception from the fetch becomes code 102, and the list stays null.
			resultCode = 102;
		}
		return infoFeeds;
	}

	protected void onLoaded(List<FeedItem> feedItems) {
		fragment.isLoading = false;
		Message msg = new Message();
		switch (resultCode) {
		case 99:

			if (AppUtils.isCollectionEmpty(feedItems)) {
				msg.what = 101;
			} else {
				fragment.addNewFeeds(fragment.feedList, feedItems);
				fragment.fillContacts(fragment.feedList);
				msg.what = 99;
				new MomentsRefreshThread(fragment).start();
			}
			break;
		case 2:
			msg.what = 2;
			break;
		case 102:
			msg.what = 102;
		default:
			break;
		}
		// In every case obj is the first position after the old items: a list of 10 items gives
		// 10.
		msg.obj = lastIndex + 1;
		fragment.uiHandler2.sendMessage(msg);
	}

	@Override
	protected List<FeedItem> doInBackground(Void... params) {
		return doLoad(params);
	}

	@Override
	protected void onPostExecute(List<FeedItem> feedItems) {
		onLoaded(feedItems);
	}
}
