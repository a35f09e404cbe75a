/*
 * Reacts to app broadcasts for the friends feed by action string. A notice-count broadcast
 * refreshes the count. A refresh broadcast reloads page 0 when the list is empty or holds one item
 * with feed id -1. A stranger feed broadcast merges NearbyFeedCommentActivity's list into this
 * one, sorts it by time and saves it. A delete broadcast removes a feed and sends its position to
 * welcomeHandler. A second, separate check finishes the activity on the at-feed and logout
 * actions.
 */
package com.mirilia.views.activities.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedItemTimeComparator;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.adapters.FeedAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class FriendsFeedReceiver extends BroadcastReceiver {
    final FriendsFeedActivity activity;


    FriendsFeedReceiver(FriendsFeedActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        if (i.getAction().equalsIgnoreCase("android.intent.action.noticecount")) {
            activity.feedProvider.refreshNoticeCount();
        } else if (i.getAction().equalsIgnoreCase("android.intent.action.refreshFeedList")) {
            AppLog.info("FriendsFeedActivity", "INTENT_FILTER_REFRESH_FEED_LIST");
            // An empty list shows the hint and loads page 0.
            if (AppUtils.isCollectionEmpty(activity.feedList)) {
                activity.hintLayout.setVisibility(View.VISIBLE);
                new GetFeedDataTask(activity, 0).execute();
            } else {
                AppLog.info("FriendsFeedActivity", "INTENT_FILTER_REFRESH_FEED_LIST refresh 0 ");
                // A non-empty list reloads only when its single item has feed id -1. Any other
                // list is left as it is.
                if (1 == activity.feedList.size()) {
                    AppLog.info("FriendsFeedActivity", "INTENT_FILTER_REFRESH_FEED_LIST refresh 1");
                    if (-1 == activity.feedList.get(0).getFeedId()) {
                        AppLog.info("FriendsFeedActivity", "INTENT_FILTER_REFRESH_FEED_LIST refresh 2");
                        new GetFeedDataTask(activity, 0).execute();
                    }
                }

            }
        } else if (i.getAction().equalsIgnoreCase("android.intent.action.addStrangerFeedList")) {
            List<FeedItem> tempFeedItemList = NearbyFeedCommentActivity.feedList;
            List<FeedItem> newList = new ArrayList<>();

            // A lone item with feed id -1 is dropped before the merge, so it does not stay mixed
            // in with real feeds.
            if (!AppUtils.isCollectionEmpty(activity.feedList) && 1 == activity.feedList.size()) {
                if (-1 == activity.feedList.get(0).getFeedId()) {
                    activity.feedList.clear();
                }
            }
            boolean isNewed = false;

            // Each incoming item either updates the existing item with the same feed id in place
            // (time, comment, status, counts, view type 2) or is queued as new. For example,
            // incoming id 7 against a list that holds 7 updates that item and adds nothing.
            for (FeedItem newItem : tempFeedItemList) {
                isNewed = false;
                for (FeedItem item : activity.feedList) {
                    if (newItem.getFeedId() == item.getFeedId()) {
                        item.setCreateTime(newItem.getCreateTime());
                        item.setComment(newItem.getComment());
                        item.setStatus(newItem.getStatus());
                        item.setLikeCount(newItem.getLikeCount());
                        item.setCommentCount(newItem.getCommentCount());
                        item.setViewType(2);
                        isNewed = true;
                        break;
                    }
                }
                if (!isNewed) {
                    newList.add(newItem);
                }
            }

            // New items go to the front. The whole list is then sorted by FeedItemTimeComparator
            // into a fresh CopyOnWriteArrayList, which replaces activity.feedList, so the adapter
            // must be given the new list below.
            activity.feedList.addAll(0, newList);
            FeedItemTimeComparator comparator = new FeedItemTimeComparator();
            List<FeedItem> sortList = new ArrayList<>(activity.feedList);
            Collections.sort(sortList, comparator);
            activity.feedList = new CopyOnWriteArrayList<>(sortList);
            activity.initFooter();
            // The adapter is created on first use. Otherwise it receives the new list and the view
            // jumps to the top.
            if (null == activity.feedAdapter) {
                activity.feedAdapter = new FeedAdapter(activity, activity.feedList, activity.listView, activity.screenWidth);
                activity.listView.setAdapter(activity.feedAdapter);

            } else {
                activity.feedAdapter.setFeeds(activity.feedList);
                activity.feedAdapter.notifyDataSetChanged();
                activity.listView.setSelection(0);
            }

            // The merged list is saved on a separate thread.
            FeedRefreshThread refreshThread = new FeedRefreshThread(activity);
            refreshThread.start();
        } else if (i.getAction().equalsIgnoreCase("android.intent.filter.delete.feed")) {
            long deleteFeedId = i.getLongExtra("deleteFeedId", -1);
            if (-1 != deleteFeedId) {
                FeedItem deleteItem = null;
                // index is one-based: a match at the first position sends 1. When no item matches,
                // it ends at the list size.
                int index = 0;
                for (FeedItem item : activity.feedList) {
                    index++;
                    if (item.getFeedId() == deleteFeedId) {
                        deleteItem = item;
                        break;
                    }
                }
                activity.feedList.remove(deleteItem);
                Message message = new Message();
                // Message 98 carries that index to welcomeHandler.
                message.what = 98;
                message.obj = index;
                activity.welcomeHandler.sendMessage(message);
            }
        }


        // Checked separately from the chain above. The unread message action is only logged, and
        // the unread feed action does nothing.
        if (i.getAction().equalsIgnoreCase("com.mirilia.unreadermessage")) {
            AppLog.info("FriendsFeedActivity", "NoticeReceiver ACTION_INTENT_UNREADER_MESSAGE");

        } else if (i.getAction().equalsIgnoreCase("com.mirilia.unreaderfeed")) {
            // unread feed notices need no handling here
        } else if (i.getAction().equalsIgnoreCase("android.intent.action.atfeed")) {
            // The at-feed and logout actions both close the activity.
            AppLog.info("LOG_MY", "REV NOTIFY");
            activity.finish();
        } else if (i.getAction().equalsIgnoreCase("android.intent.action.logoutnotice")) {
            activity.finish();
        }

    }

}
