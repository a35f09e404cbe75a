/*
 * Comment screen for feeds opened from the nearby list, filling in the hooks of CommentActivity.
 * Comments load on a background thread, and the list uses the nearby comment item layout. On
 * finishing, the keyboard is hidden. If anything changed, the feed's state, comment count, last
 * time, flag and type are written back onto feedInfo before the screen closes with a slide-right
 * animation.
 */
package com.mirilia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.d.a.g;
import com.mirilia.R;
import com.mirilia.Feed.adapter.BaseCommentAdapter;
import com.mirilia.Feed.adapter.CommentAdapter;
import com.mirilia.Feed.Util.ReportFeedTask;
import com.mirilia.common.addressbook.FetchContactsTask;
import com.mirilia.common.feedmodel.FeedState;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;

import java.util.LinkedList;
import java.util.Vector;

public class NearbyFeedCommentActivity extends CommentActivity {

	public static LinkedList commentQueue = new LinkedList();

	@Override
	public BaseCommentAdapter createAdapter(Vector localCommentList) {
		return new CommentAdapter(this, R.layout.ui_list_nearby_feed_comment_item, 0, localCommentList);
	}

	@Override
	protected void loadComments(boolean justHelpful, boolean local) {
		LogUtils.debug("NearbyFeedCommentActivity", "getComment");
		// Focus is cleared right after the thread starts, without waiting for the load.
		new CommentLoadThread(this, justHelpful, local).start();
		inputView.clearFocus();
	}

	@Override
	protected void finishComment() {
		sendComment();
		updateChangeFlag();
		if (isDirty) {
			// A null or empty list yields a count of 0, so the count never touches a missing list.
			int commentCount = StorageUtils.isEmpty(commentList) ? 0 : commentList.size();
			FeedState feedState = buildFeedState();
			feedInfo.setState(feedState);
			feedInfo.setCount(commentCount);
			feedInfo.setTime(lastTime);
			feedInfo.setFlag(lastFlag);
			feedInfo.setType(2);
		}
		loadingView.setVisibility(View.GONE);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Contacts are fetched only when the user id differs from the feed id; the task receives
		// contactList and the application context.
		if (userInfo.getUserId() != feedInfo.getId()) {
			new FetchContactsTask(contactList,getApplicationContext()).execute(feedInfo.getId());
		}
	}

	@Override
	protected void reportFeed() {
		new ReportFeedTask(this, feedInfo.getId(), "", feedInfo.getSource()).execute();
	}

	@Override
	protected void updateCounter() {
		// Only logs; this screen updates no counter.
		LogUtils.debug("NearbyFeedCommentActivity", "setUserInfo ");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		g.onEvent(this,"feed_from_nearby_comment");
	}

	private void sendComment() {
		// Only hides the soft keyboard attached to the input view's window.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

}
