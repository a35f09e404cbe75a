/*
 * Fetches a feed page for a NearbyFragment in the background, then rebuilds the fragment's nearby
 * and display lists from the parsed contacts. It uses the same hasContacts busy flag as
 * GetContactsTask. A run that finds the flag set reports 2 and does not touch it. Otherwise the
 * flag is set before fetchFeedPage and cleared just before the code returned by processContacts is
 * sent to messageHandler.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.model.feed.FeedUserInfo;
import com.mirilia.model.response.ContactPage;
import com.mirilia.model.response.ResultBundle;
import com.mirilia.utils.LogHelper;

class GetDataTask2 extends AsyncTask<Void, Integer, ResultBundle> {
	final NearbyFragment fragment;
	private int pageIndex;
	private int resultCode = -1;

	public GetDataTask2(NearbyFragment nearbyFragment, int seletedIndex, int querycount) {
		this.fragment = nearbyFragment;
		pageIndex = seletedIndex;
		// The location time is stamped when the task is constructed, not when it runs.
		fragment.lastLocationTime = System.currentTimeMillis();
	}

	protected synchronized ResultBundle fetchData(Void... params) {
		// deal request
		ResultBundle bundle = null;
		if (fragment.hasContacts) {
			resultCode = 2;
			return bundle;
		}
		fragment.hasContacts = true;
		fragment.startTime = System.currentTimeMillis();
		bundle = fragment.fetchFeedPage(fragment.cursor, false, pageIndex);
		return bundle;
	}

	protected void onDataFetched(ResultBundle resultBundle) {
		super.onPostExecute(resultBundle);
		LogHelper.info("GetDataTask", "updateState " + resultCode);
		Message msg = new Message();
		if (2 == resultCode) {
			msg.what = 2;
			fragment.messageHandler.sendMessage(msg);
		} else {
			ContactPage page = resultBundle.getInfo();
			resultCode = fragment.processContacts(page);
			// Only code 97 rebuilds the lists. Each contact becomes a FeedUserInfo whose count is
			// the contact's selected index, and displayItems is then refilled with the same
			// objects in the same order.
			if (97 == resultCode) {
				fragment.nearbyItems.clear();
				for (int i = 0; i < fragment.contacts.size(); i++) {
					FeedUserInfo info = new FeedUserInfo();
					info.setCount(fragment.contacts.get(i).getSelectedIndex());
					info.setProfile(fragment.contacts.get(i));
					fragment.nearbyItems.add(info);
				}
				fragment.displayItems.clear();
				for (int i = 0; i < fragment.nearbyItems.size(); i++) {
					fragment.displayItems.add(fragment.nearbyItems.get(i));
				}
			}
			msg.what = resultCode;
			fragment.hasContacts = false;
			fragment.messageHandler.sendMessage(msg);
		}
		// created is reset after every outcome, including the busy case.
		fragment.created = false;
	}

	@Override
	protected ResultBundle doInBackground(Void... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(ResultBundle resultBundle) {
		onDataFetched(resultBundle);
	}
}
