/*
 * Specializes the comment screen for feeds opened from the nearby list. It logs an analytics event
 * on creation and uses FeedAdapter2 rows. It only logs when asked to set the title, and hands
 * comment loading to a FeedCommentLoader thread. initViews starts a FeedLoadTask, reporting to the
 * inherited loadHandler, only when the feed's reply-count value differs from the current contact
 * uid. The more-menu opens contact info keyed by that same value and the feed's small picture URL.
 */
package com.mirilia.views.activities.feed;

import android.os.Bundle;

import com.mirilia.R;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.ContactOpener;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.FeedLoadTask;
import com.mirilia.views.adapters.FeedAdapter2;
import com.mirilia.views.adapters.FeedItemAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.Vector;

public class NearbyFeedCommentActivity extends CommentActivity {

	/**
	 * Static, so one list is shared by every instance of this activity and outlives each of them.
	 */
	public static LinkedList<FeedItem> feedList = new LinkedList<FeedItem>();
	/** paging state of FeedCommentLoader: set stopped to end its retries */
	volatile boolean stopped;
	int lastCommentId = -1;
	int loadedCount;
	int commentType;
	@Override
	protected void initViews() {
		super.initViews();
		// The super call runs first because the parent sets up feed and addressBookDoc, which are
		// read here.
		if(addressBookDoc.getContactUid() != feed.getReplyCount()){
			FeedLoadTask task = new FeedLoadTask(loadHandler,getApplicationContext());
			task.execute(new Integer[] { feed.getReplyCount() });
		}

	}

	@Override
	protected void showMoreMenu() {
		ContactOpener opener = new ContactOpener(this,feed.getReplyCount(),"",feed.getSmallPicUrl());
		opener.openContactInfo();
	}
	@Override
	protected void setTitleText(){
		AppLog.info("NearbyFeedCommentActivity", "setUserInfo ");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onEvent(this,"feed_from_nearby_comment");
	}

	@Override
	public void onLowMemory(){
		super.onLowMemory();
	}
	@Override
	public FeedItemAdapter createAdapter(Vector<FeedComment2> list){
		// Every comment row is inflated from feed_content_row2, backed directly by the given
		// comment vector.
		return new FeedAdapter2(this,R.layout.feed_content_row2,0,list);
	}


	@Override
	protected void loadComments(boolean refresh,boolean showHint){
		AppLog.info("NearbyFeedCommentActivity", "getComment");
		FeedCommentLoader loader = new FeedCommentLoader(this,refresh,showHint);
		loader.start();
		// Focus is cleared right after the loader thread starts, without waiting for it to finish.
		inputEditText.clearFocus();

	}

}
