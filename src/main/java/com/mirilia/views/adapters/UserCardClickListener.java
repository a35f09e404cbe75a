/*
 * Opens the contact page for a notice's sender when its avatar is tapped. It reads the notice at
 * the captured position from the adapter's current list at click time, not at bind time.
 */
package com.mirilia.views.adapters;

import android.view.View;

import com.mirilia.model.contacts.Notice;
import com.mirilia.utils.ContactOpener;

class UserCardClickListener implements View.OnClickListener {
	
	final FeedNoticeAdapter adapter;
	private int position;

	UserCardClickListener(FeedNoticeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Notice notice = adapter.notices.get(position).getNotice();
		// fromUid must parse as an int, or Integer.parseInt throws.
		ContactOpener contactOpener = new ContactOpener(adapter.activity, Integer.parseInt(notice.getFromUid()), "", notice.getHeadPic());
		contactOpener.openContactInfo();
		
	}
}
