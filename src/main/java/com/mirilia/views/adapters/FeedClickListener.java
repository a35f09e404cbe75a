/*
 * Click handler that asks the owning BasePlayerAdapter to play the SongDetail captured when the
 * listener was built.
 */
package com.mirilia.views.adapters;

import android.view.View;
import android.view.View.OnClickListener;

import com.mirilia.model.feed.SongDetail;

public class FeedClickListener implements OnClickListener {
	final BasePlayerAdapter adapter;
	protected SongDetail feed;

	public FeedClickListener(BasePlayerAdapter adapter, SongDetail feed) {
		this.adapter = adapter;
		this.feed = feed;
	}

	@Override
	public void onClick(View v) {
		adapter.playFeedItem(feed);
	}
}
