/*
 * Reacts to two feed broadcasts for a MomentsFragment. A refresh broadcast reloads from the start
 * only when the list is empty or holds just a placeholder item with feed id -1. A delete broadcast
 * removes the feed named in the deleteFeedId extra and sends code 98 with a position to
 * uiHandler2.
 */
package com.mirilia.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.AppUtils;

class FeedChangeReceiver extends BroadcastReceiver {
	final MomentsFragment fragment;

	FeedChangeReceiver(MomentsFragment momentsFragment) {
		this.fragment = momentsFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(
				"android.intent.action.refreshFeedList")) {
			if (AppUtils.isCollectionEmpty(fragment.feedList)) {
				fragment.progressLayout.setVisibility(View.VISIBLE);
				GetDataTask getDataTask = new GetDataTask(fragment, 0, 0);
				getDataTask.execute();
			} else {
				// A single item with id -1 counts as empty, so a reload starts here without
				// showing the progress layout. Any other non-empty list is left unchanged.
				if ((1 == fragment.feedList.size())
						&& (-1 == fragment.feedList.get(0).getFeedId())) {
					GetDataTask getDataTask = new GetDataTask(fragment, 0, 0);
					getDataTask.execute();
				} else
					return;
			}
		} else if (intent.getAction().equalsIgnoreCase(
				"android.intent.filter.delete.feed")) {

			long deleteFeedId = intent.getLongExtra("deleteFeedId", -1L);
			if (-1L == deleteFeedId) {
				return;
			} else {
				// deleteIndex counts the items up to and including the match, so a match at
				// position 0 gives 1 and a match at position 2 gives 3. When no id matches, it
				// ends at the list size and deleteItem stays null.
				int deleteIndex = 0;
				FeedItem deleteItem = null;
				for (FeedItem item : fragment.feedList) {
					deleteIndex++;
					if (item.getFeedId() != deleteFeedId)
						continue;
					deleteItem = item;
					break;
				}
				fragment.feedList.remove(deleteItem);
				Message msg = new Message();
				msg.what = 98;
				msg.obj = deleteIndex;
				fragment.uiHandler2.sendMessage(msg);
			}
		}
	}
}
