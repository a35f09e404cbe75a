/*
 * The activity's reply fields (replyTargetIndex, replyToId, replyToUserId) decide whether the
 * comment is a reply. The background step hands the code 2000 or 1002 to onPostExecute. Both stats
 * records are stored through StatCollector.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.os.Message;
import android.text.Html;

import com.mirilia.api.CommentApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.provider.FeedTextDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

/**
 * Posts one comment in three steps. onPreExecute takes and clears the input. The background step
 * has the comment added locally on the UI thread and sends it. onPostExecute records stats and, on
 * success, reloads the comments.
 */
class CommentPostTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Trimmed input captured on the UI thread in onPreExecute, before the box is cleared, and read
     * later by the background step.
     */
    String content;
    final CommentActivity activity;

    CommentPostTask(CommentActivity a) {
        activity = a;
    }

    protected Integer postComment(Void... params) {


        activity.openTime = System.currentTimeMillis();
        // Stored feed text rows of the MODE_FORCE type are deleted before the new comment is
        // built.
        FeedTextDBService.getInstance(activity.addressBookDoc.getUserId(), activity).deleteByType(AppConfig.MODE_FORCE);

        FeedComment2 commentItem = new FeedComment2();
        commentItem.setContext(content);
        commentItem.setUserId(activity.currentUserName);
        commentItem.setAuthorId(activity.addressBookDoc.getUserId());
        commentItem.setTargetId(activity.feedId);
        // The id type is fixed to "8" for every comment posted here.
        commentItem.setIdType("8");
        Contact owner = activity.addressBookDoc.getCurrentContact();
        // Avatar and display name come from the current contact. The name is stored through
        // setContent, while the typed text went through setContext.
        commentItem.setHeadPic(owner.getHeadPic());
        commentItem.setContent(owner.getFinalName());
        commentItem.setChangeTime(System.currentTimeMillis());

        String strReCommentId = "";
        // A replyTargetIndex of -1 means a plain comment, so strReCommentId stays empty.
        // Otherwise, for example, replyToId 42 sets the parent id and makes strReCommentId "42".
        if (activity.replyTargetIndex != -1) {
            commentItem.setParentId(activity.replyToId);
            commentItem.setState(activity.replyToUserId);
            strReCommentId = String.valueOf(activity.replyToId);
        }
        AppLog.info("CommentActivity", "strReCommentId: " + strReCommentId + " replySelection is " + activity.replyTargetIndex);
        // Asks the activity to scroll to the end when the list next redraws.
        activity.scrollToBottom = true;
        // The comment is shown before the server answers. It joins the list on the UI thread, and
        // message 5, queued after it, asks the activity to redraw the list with it.
        activity.loadHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.commentList.add(commentItem);
            }
        });

        final Message msg = new Message();
        msg.what = 5;
        activity.loadHandler.sendMessage(msg);


        // Blocking network call on the background thread. Only the exact reply "1" counts as
        // success.
        String ret2 = CommentApi.addComment(commentItem, strReCommentId);
        // Selection and paging are reset whether or not the post succeeds.
        activity.selectedIndex = -1;
        activity.pageIndex = 0;
        AppLog.info("CommentActivity", "ret2:" + ret2);
        Integer result;
        if (ret2.equals("1")) {
            // Marks a sync in progress. 2000 is the success code that handlePostResult checks.
            AppConfig.syncing = true;
            result = 2000;
        } else {
            result = 1002;
        }
        return result;
    }

    protected void handlePostResult(Integer result) {
        super.onPostExecute(result);
        LoadRecord record = new LoadRecord();
        record.setUid(activity.addressBookDoc.getUserId());
        // The target uid is set only when a user contact is known.
        if (activity.userContact != null) {
            record.setTuid(activity.userContact.getUid());
        }
        record.setActId(71);
        // When a feed is present, its reply count replaces the target uid set above.
        if (activity.feed != null) {
            record.setTuid(activity.feed.getReplyCount());
        }

        long endTime = System.currentTimeMillis();
        record.setStartTime(activity.pageStartTime);
        record.setEndTime(endTime);
        // Time is measured from when the page opened, not from when this post began. For example,
        // a page opened at 1,000 ms and a post finished at 4,500 ms give 3,500.
        record.setTotalTime(endTime - activity.pageStartTime);

        // On success the comments reload and the reply target is cleared, so the next post is a
        // plain comment. On failure the reply target stays as it was.
        if (2000 == result) {
            record.setStatus(1);
            activity.loadComments(false, false);
            activity.replyToId = 0;
            activity.replyToUserId = 0;
            activity.replyTargetIndex = -1;
        } else {
            record.setStatus(2);
        }
        StatCollector.saveRecordAsync(activity, record);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return postComment(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handlePostResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Capturing and then clearing here, on the UI thread, leaves the box empty while the post
        // runs.
        content = activity.inputEditText.getText().toString().trim();
        activity.inputEditText.setText(null);
        // Restores the hint as small grey text built from hintText.
        activity.inputEditText.setHint(Html.fromHtml("<small><small><font color='#ababab'>" + activity.hintText + "</font></small></small>"));
        activity.isRequesting = true;

        // A separate stats record (act id 23, status 1) is saved for every attempt, before the
        // outcome is known.
        LoadRecord record = new LoadRecord();
        record.setUid(activity.addressBookDoc.getUserId());
        record.setActId(23);
        record.setStatus(1);

        StatCollector.saveRecordAsync(activity, record);
    }
}
