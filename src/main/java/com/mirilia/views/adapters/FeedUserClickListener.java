/*
 * Opens the author's contact info when a feed row's avatar or author name is tapped, using the
 * author id and head picture of the captured comment.
 */
package com.mirilia.views.adapters;

import android.view.View;
import android.view.View.OnClickListener;

import com.mirilia.model.feed.FeedComment2;
import com.mirilia.utils.ContactOpener;

class FeedUserClickListener implements OnClickListener {

	final FeedItemAdapter adapter;

	private FeedComment2 feed;

	public FeedUserClickListener(FeedItemAdapter adapter,
			FeedComment2 feed) {
		this.adapter = adapter;
		this.feed = feed;
	}

	@Override
	public void onClick(View v) {
		
		int uid = this.feed.getAuthorId();
		// An author id of 0 makes the tap do nothing.
		if (uid != 0) {
			ContactOpener opener = new ContactOpener(
					this.adapter.activity, uid, "",
					this.feed.getHeadPic());
			opener.openContactInfo();
		}
	}
}
