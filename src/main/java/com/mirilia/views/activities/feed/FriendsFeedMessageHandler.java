/*
 * Shows the newest feed notice as a banner and acts on a tap. Message 2 carries notice records:
 * the first becomes a reply target that fills the title, avatar and subtitle, and makes the
 * loading layout visible and clickable. A click clears the notice, deletes stored notices for that
 * feed, cancels its notification, broadcasts a notice-count refresh and opens the comment screen
 * that fits the feed's owner. Message 3 hides the layout and clears the notice.
 */
package com.mirilia.views.activities.feed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirilia.R;
import com.mirilia.api.CommentApi;
import com.mirilia.model.feed.FeedReplyTarget;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.activities.DataFetchThread;
import com.mirilia.views.adapters.FeedNoticeAdapter;

import java.util.List;

class FriendsFeedMessageHandler extends Handler {
    final FriendsFeedActivity activity;

    FriendsFeedMessageHandler(FriendsFeedActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                @SuppressWarnings("unchecked")
                final List<NoticeRecord> records = (List<NoticeRecord>) msg.obj;
                // A null or empty list leaves the banner untouched.
                if (null != records && 0 != records.size()) {
                    // Only records.get(0) is shown. If buildItem gives null, nothing changes.
                    final FeedReplyTarget item = FeedNoticeAdapter.buildItem(records.get(0).getNotice(), activity.addressBook, activity);
                    if (null != item) {

                        activity.titleText.setText(item.getContent() + " " + item.getTitle().trim());
                        activity.imageLoader.displayImage(item.getContact().getHeadPicUrlPath(), activity.headerImage, activity.addressBook.defaultAvatar);
                        activity.emptyText.setText(item.getSubtitle());
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                        activity.loadingLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                activity.feedProvider.clearNotice();
                                activity.feedProvider.deleteByFeedId(records.get(0).getFeedId());
                                FeedNoticeAdapter.cancelNotification(records, records.get(0).getNotificationId(), 0, activity);
                                // A non-zero lastCheckTime is compared with the feed id directly.
                                // When it is zero, a DataFetchThread fetches a record, and
                                // NotificationCancelHandler cancels the notification only if that
                                // record matches this feed id.
                                if (0L != AppConfig.lastCheckTime) {

                                    if (records.get(0).getFeedId() == AppConfig.lastCheckTime) {
                                        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10000012);
                                    }
                                } else {
                                    DataFetchThread fetchDataThread = new DataFetchThread(new NotificationCancelHandler(activity, records.get(0).getFeedId()), activity.addressBook.getUserId(), activity);
                                    fetchDataThread.start();
                                }
                                Intent intent = null;
                                // Notice types 1 and 0X11 open no screen. For them only the
                                // broadcast and the transition below run.
                                if (records.get(0).getNoticeType() != 1 && records.get(0).getNoticeType() != 0X11) {
                                    // The reply target is built again from the same notice. If
                                    // that fails, the click ends here, before the broadcast.
                                    FeedReplyTarget replyTarget = FeedNoticeAdapter.buildItem(records.get(0).getNotice(), activity.addressBook, activity);
                                    if (null == replyTarget) {
                                        return;
                                    }
                                    // The owner id comes from the feed's reply count. The user's
                                    // own feeds and feeds of confirmed friends open
                                    // CommentActivity; any other owner opens
                                    // NearbyFeedCommentActivity.
                                    if (activity.addressBook.getUserId() == replyTarget.getFeed().getReplyCount()) {
                                        intent = new Intent(activity, CommentActivity.class);
                                    } else if (null != activity.addressBook.getContactByUid((long) replyTarget.getFeed().getReplyCount())
                                            && activity.addressBook.getContactByUid((long) replyTarget.getFeed().getReplyCount()).isSureFriend()) {
                                        intent = new Intent(activity, CommentActivity.class);
                                    } else {
                                        intent = new Intent(activity, NearbyFeedCommentActivity.class);
                                    }
                                    intent.putExtra("Feed", replyTarget.getFeed());
                                    // Position -1 is passed, and the screenWidth extra is filled
                                    // from AppConfig.retryCount.
                                    intent.putExtra("position", -1);
                                    intent.putExtra("screenWidth", AppConfig.retryCount);
                                    String type = records.get(0).getNotice().getType();
                                    // Only these three notice types pass a comment id, taken from
                                    // the first comment parsed from the notice's note.
                                    if ("newComment".equals(type) || "commentMyComment".equals(type) || "commentMyFeed".equals(type)) {
                                        intent.putExtra("commentId", CommentApi.parseCommentResult(records.get(0).getNotice().getNote()).getComments().get(0).getCommentId());
                                    }
                                }

                                // Sent for every click that gets this far. FriendsFeedReceiver
                                // answers it by refreshing the notice count.
                                activity.sendBroadcast(new Intent("android.intent.action.noticecount"));
                                if (intent != null) {

                                    activity.startActivity(intent);
                                }
                                // When this activity is hosted inside a parent, the transition is
                                // applied through the parent.
                                if (activity.getParent() != null) {
                                    activity.getParent().overridePendingTransition(R.anim.animal_fade_in, R.anim.animal_fade_out);
                                }
                            }

                        });
                    }
                }


                break;
            case 3:
                // Hides the banner and clears the notice, then falls into default, which does
                // nothing more.
                activity.loadingLayout.setVisibility(View.GONE);
                activity.feedProvider.clearNotice();

            default:
                break;

        }
    }

}
