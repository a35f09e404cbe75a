/*
 * Reacts to three broadcast actions for the feed held by a HotMomentsFragment, comparing action
 * names case-insensitively. A refresh starts a FeedLoadTask when the list is empty or holds only a
 * placeholder item. Delete and hide-ad requests remove the matching FeedItem from the fragment's
 * feedItems list and post message 98 with its position to the fragment's feedHandler.
 */
package com.mirilia.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.mirilia.model.feed.FeedItem;

import java.util.Iterator;

class FeedActionReceiver extends BroadcastReceiver {
    final HotMomentsFragment fragment;

    FeedActionReceiver(HotMomentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(
                "android.intent.action.refreshFeedList")) {
            // An empty list also shows the progress layout; page 0 with reportStats 0 reloads from
            // the first page without saving timing stats.
            if (com.mirilia.utils.AppUtils.isCollectionEmpty(fragment.feedItems)) {
                fragment.progressLayout.setVisibility(View.VISIBLE);
                new FeedLoadTask(fragment, 0, 0).execute();
            } else {
                // A single item with feed id -1 is treated as a placeholder, so the feed is
                // reloaded; any other content leaves the refresh ignored.
                if (1 == fragment.feedItems.size() && -1L == fragment.feedItems.get(0).getFeedId()) {
                    new FeedLoadTask(fragment, 0, 0).execute();
                }
            }
        } else if (intent.getAction().equalsIgnoreCase(
                "android.intent.filter.delete.feed")) {
            long deleteFeedId = intent.getLongExtra("deleteFeedId", -1);
            // The extra defaults to -1 when absent, which turns the request into a no-op.
            if (-1L != deleteFeedId) {
                FeedItem item = null;
                int position = 0;
                for (Iterator<FeedItem> iterator = fragment.feedItems.iterator(); iterator.hasNext(); ) {
                    item = iterator.next();
                    // position counts the items visited including the match, so it is one-based: a
                    // match at index 2 sends 3.
                    position++;
                    if (item.getFeedId() == deleteFeedId) {
                        break;
                    }
                    item = null;
                }
                fragment.feedItems.remove(item);
                Message msg = new Message();
                msg.what = 98;
                msg.obj = position;
                fragment.feedHandler.sendMessage(msg);
            }
        } else if (intent.getAction().equalsIgnoreCase(
                "android.intent.filter.hide.adv")) {
            // Same lookup, removal and message 98 as the delete branch, keyed by the ad's feed id.
            long advFeedId = intent.getLongExtra("advFeedId", -1);
            if (-1L != advFeedId) {
                FeedItem item = null;
                int position = 0;
                for (Iterator<FeedItem> iterator = fragment.feedItems.iterator(); iterator.hasNext(); ) {
                    item = iterator.next();
                    position++;
                    if (item.getFeedId() == advFeedId) {
                        break;
                    }
                    item = null;
                }
                fragment.feedItems.remove(item);
                Message msg = new Message();
                msg.what = 98;
                msg.obj = position;
                fragment.feedHandler.sendMessage(msg);
            }
        }
    }

}
