/*
 * Handles taps on a feed photo as delivered by DoubleClickListener: a single tap opens the comment
 * screen and a double tap likes the feed. It holds the adapter, feed, row position, photo holder
 * and praise adapter captured when the row was bound.
 */
package com.mirilia.views.adapters3;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.ItemActionListener;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.feed.NearbyFeedCommentActivity;
import com.mirilia.views.adapters.PraiseListAdapter;

class FeedItemCallback implements ItemActionListener {
	
	final FeedAdapter adapter;
	final FeedItem feed;
	final int position;
	final PhotoViewHolder holder;
	final PraiseListAdapter itemHelper;

	FeedItemCallback(FeedAdapter feedAdapter, FeedItem feedItem, int index, PhotoViewHolder viewHolder, PraiseListAdapter itemAdapter) {
		adapter = feedAdapter;
		feed = feedItem;
		position = index;
		holder = viewHolder;
		itemHelper = itemAdapter;
	}

	public void onItemSelected(View view) {
		Intent intent;
		// The full CommentActivity opens for the user's own feed or for a feed from a contact
		// marked as a sure friend; any other feed opens NearbyFeedCommentActivity.
		if (adapter.addressBookDoc.getContactUid() == feed.getReplyCount()) {
			intent = new Intent(adapter.activity, (Class<?>) CommentActivity.class);
		} else {
			if (adapter.addressBookDoc.getContactByUid((long) feed.getReplyCount()) != null 
					&& adapter.addressBookDoc.getContactByUid((long) feed.getReplyCount()).isSureFriend()) {
				intent = new Intent(adapter.activity, (Class<?>) CommentActivity.class);
			} else {
				intent = new Intent(adapter.activity, (Class<?>) NearbyFeedCommentActivity.class);
			}
		}
		intent.putExtra("Feed", feed);
		intent.putExtra("position", position);
		intent.putExtra("screenWidth", adapter.screenWidth);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Plays the like animation when the holder has a second image view, then records a like with
	 * flag 2 only if the user has not already praised, so repeated double taps add no further
	 * entries.
	 */
	public void onItemLongPressed(View view) {
		if (holder.rightImage != null) {
			adapter.showLikeAnimation(2, holder.rightImage);
		}
		boolean isPraised = adapter.isPraisedBy(feed, adapter.addressBookDoc);
		if (!isPraised) {
			long currentTime = System.currentTimeMillis();
			feed.setLikeCount(2);
			adapter.addPraise(feed, 2, itemHelper, currentTime, holder);
		}
	}
	
}
