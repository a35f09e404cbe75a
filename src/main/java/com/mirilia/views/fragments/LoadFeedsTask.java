/*
 * Restores a NearbyFragment's nearby list from its cache off the UI thread and rebuilds the
 * contacts list from each cached entry's profile. It then posts code 95 to messageHandler whether
 * or not the cache held anything.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.model.contacts.ContactDetail;
import com.mirilia.model.feed.FeedUserInfo;
import com.mirilia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class LoadFeedsTask extends AsyncTask<Void, Integer, List<FeedUserInfo>> {
	final NearbyFragment fragment;

	public LoadFeedsTask(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	protected synchronized List<FeedUserInfo> loadFeeds(Void... params) {
		fragment.nearbyItems = fragment.readCachedList(fragment.userId, fragment.activity);
		if (!AppUtils.isCollectionEmpty(fragment.nearbyItems)) {
			// An empty contacts list is replaced by a new ArrayList before being cleared and
			// refilled, so contacts ends up with one profile per cached entry, in the same order.
			if (AppUtils.isCollectionEmpty(fragment.contacts))
				fragment.contacts = new ArrayList<ContactDetail>();
			fragment.contacts.clear();
			int tempSize = fragment.nearbyItems.size();
			for (int i = 0; i < tempSize; i++) {
				fragment.contacts.add(fragment.nearbyItems.get(i).getProfile());
			}
		}
		// The list is already stored on the fragment, so onFeedsLoaded ignores its argument and
		// only sends the signal.
		return fragment.nearbyItems;
	}

	protected void onFeedsLoaded(List<FeedUserInfo> feedItems) {
		super.onPostExecute(feedItems);
		Message msg = new Message();
		msg.what = 95;
		fragment.messageHandler.sendMessage(msg);
	}

	@Override
	protected List<FeedUserInfo> doInBackground(Void... params) {
		return loadFeeds(params);
	}

	@Override
	protected void onPostExecute(List<FeedUserInfo> result) {
		onFeedsLoaded(result);
	}
}
