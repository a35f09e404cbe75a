/*
 * Loads one page of contacts for a NearbyFragment in the background and turns the result into a
 * message code for messageHandler. The fragment's hasContacts flag works as a busy marker: it is
 * set before the fetch and cleared after the result is handled. A task that finds the flag already
 * set skips the fetch, reports 2 and leaves the flag alone. The fragment's cursor moves only when
 * the page returns a non-empty one.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.model.contacts.ContactDetail;
import com.mirilia.model.response.ContactPage;
import com.mirilia.service.common.utils.StringUtils;
import com.mirilia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the next contacts page from fragment.cursor and reports a code to messageHandler.
 */
public class GetContactsTask extends AsyncTask<Void, Integer, ContactPage> {
	final NearbyFragment fragment;
	/**
	 * Stays -1 unless the busy case sets it to 2. onContactsLoaded only tells 2 apart from
	 * everything else.
	 */
	private int resultCode = -1;
	private int contactType;
	private int lastIndex = 0;

	public GetContactsTask(NearbyFragment nearbyFragment, int type) {
		this.fragment = nearbyFragment;
		this.contactType = type;
	}

	protected ContactPage loadContacts(Void... params) {
		// deal request
		ContactPage items = null;
		if (fragment.hasContacts) {
			resultCode = 2;
			return items;
		}
		fragment.hasContacts = true;
		// Taken before the fetch, so it marks the last existing row: with 20 contacts it is 19.
		lastIndex = fragment.contacts.size() - 1;
		fragment.startTime = System.currentTimeMillis();
		items = fragment.fetchContacts(fragment.cursor, true, contactType);
		return items;
	}

	protected void onContactsLoaded(ContactPage p) {

		Message msg = new Message();
		msg.obj = lastIndex;
		if (2 == resultCode) {
			// deal with response
			msg.what = 2;
			msg.obj = lastIndex;
			fragment.messageHandler.sendMessage(msg);
		} else {
			// deal with response
			List<ContactDetail> items = p.getContacts();
			// An empty page gives 104 when a next cursor exists and 102 when it does not. In both
			// cases msg.obj carries lastIndex.
			if (AppUtils.isCollectionEmpty(items)) {
				if (!StringUtils.isEmpty(p.getCursor())) {
					fragment.cursor = p.getCursor();
					msg.what = 104;
					fragment.messageHandler.sendMessage(msg);
				} else {
					msg.what = 102;
					fragment.messageHandler.sendMessage(msg);
				}
			} else {
				if (!StringUtils.isEmpty(p.getCursor()))
					fragment.cursor = p.getCursor();
				List<ContactDetail> tempins = new ArrayList<ContactDetail>();
				// Entries whose rank equals fragment.userId are dropped. If nothing remains the
				// code is 101. Otherwise the code is 99, and the filtered list replaces lastIndex
				// in msg.obj.
				for (int i = 0, length = items.size(); i < length; i++) {
					if (items.get(i).getRank() != fragment.userId)
						tempins.add(items.get(i));
				}
				if (AppUtils.isCollectionEmpty(tempins)) {
					msg.what = 101;
					fragment.messageHandler.sendMessage(msg);
				} else {
					msg.obj = tempins;
					msg.what = 99;
					fragment.messageHandler.sendMessage(msg);
				}
			}
			fragment.hasContacts = false;
		}
	}

	@Override
	protected ContactPage doInBackground(Void... params) {
		return loadContacts(params);
	}

	@Override
	protected void onPostExecute(ContactPage result) {
		onContactsLoaded(result);
	}
}
