/*
 * Records the current user's praise on the feed open in a CommentActivity, working almost entirely
 * through fields of that activity. onPreExecute edits praiseList on the UI thread first.
 * praiseInBackground then stamps the start time, sets the feed's like count and hands two
 * runnables to the application's thread pool. onPraised sets the user's expression once more,
 * saves comments and praises to the database and queues a timing record. The background step never
 * waits for the runnables, so its result is always 2000 and onPraised always takes its success
 * branch.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.model.feed.FeedPraiseComparator;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Praises the feed with an expression, 2 unless another is given. The list is updated in
 * onPreExecute before the server answers.
 */
class AddPraiseTask extends AsyncTask {
	/**
	 * Shared host activity; every stage reads or writes its praiseList, feed, createdTime and
	 * initialPraiseState.
	 */
	final CommentActivity activity;
	final int expressionId;

	AddPraiseTask(CommentActivity activity) {
		// Expression 2 is what CommentPraiseClickListener gets, since it starts the task through
		// this constructor.
		this(activity, 2);
	}

	AddPraiseTask(CommentActivity activity, int expressionId) {
		this.activity = activity;
		this.expressionId = expressionId;
	}

	protected Integer praiseInBackground(Void... params) {
		int result = -1;
		// Start of the timing that onPraised later subtracts from its own end time.
		this.activity.createdTime = System.currentTimeMillis();
		this.activity.initialPraiseState = expressionId;
		this.activity.feed.setLikeCount(expressionId);
		SetExpressionRunnable run = new SetExpressionRunnable(this.activity,
				this.activity.feed.getFeedId(), expressionId);
		UpdateLocalFeedRunnable runFeed = new UpdateLocalFeedRunnable(
				this.activity, this.activity.feed);
		// Both runnables are queued, not awaited, so the local feed update and the server call can
		// finish after this method returns, in whatever order the pool runs them.
		AppApplication.getInstance(this.activity).getThreadPoolExecutor()
				.execute(runFeed);
		AppApplication.getInstance(this.activity).getThreadPoolExecutor()
				.execute(run);
		// No step above reports failure, so the value is fixed at 2000, the code onPraised treats
		// as success.
		result = 2000;
		return result;
	}

	protected void onPraised(Integer result) {
		super.onPostExecute(result);
		// Timing record for action id 24; status starts at 2 and becomes 1 only on the 2000
		// result.
		LoadRecord record = new LoadRecord();
		record.setUid(this.activity.addressBookDoc.getUid());
		record.setActId(24);
		long endTime = System.currentTimeMillis();
		record.setStartTime(this.activity.createdTime);
		record.setEndTime(endTime);
		record.setTotalTime((endTime - this.activity.createdTime));
		record.setStatus(2);
		if (2000 == result) {
			record.setStatus(1);
			// With no praise list the method returns before the database save and before the stat
			// record is queued.
			if (activity.praiseList == null) {
				return;
			}
			// Only the first entry with the current user's uid is touched; onPreExecute has
			// already placed such an entry whenever the list existed, so this re-applies the same
			// expression id before saving.
			for (FeedPraise pra : activity.praiseList) {
				if (pra.getUserId() == activity.addressBookDoc.getUid()) {
					this.activity.initialPraiseState = expressionId;
					pra.setExpressionId(expressionId);
					break;
				}
			}
			// Comments and praises are persisted together under feedId, after the in-memory
			// change.
			this.activity.saveToDatabase(this.activity.feedId,
					this.activity.commentList, this.activity.praiseList);
		}
		StatCollector.saveRecordAsync(activity, record);
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		// Delegates to the typed method; the varargs array is not used.
		return praiseInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		onPraised((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A null list means no local entry is shown before the server call.
		if (activity.praiseList == null) {
			return;
		}
		// 首先查找已经点赞列表中，已存在自己的点赞项，如果存在，修改编辑时间戳，然后把点赞项放置到第一个位置
		// 如果不存在，则手工添加一个点赞项，并且放置到第一个位置
		boolean flag = false;
		// Size is read once; the loop breaks right after the remove and insert, so the changed
		// size never reaches the loop test.
		int count = activity.praiseList.size();
		for (int i = 0; i < count; i++) {
			if (activity.praiseList.get(i).getUserId() == this.activity.addressBookDoc
					.getUid()) {
				FeedPraise pra = activity.praiseList.get(i);
				// Change time is stored in seconds.
				pra.setChangeTime(System.currentTimeMillis() / 1000);
				// praiseLevel carries the contact's gender, the value AllExpressionAdapter tests
				// against 1 to choose its avatar placeholder.
				pra.setPraiseLevel(this.activity.addressBookDoc.getContact()
						.getGender());
				this.activity.initialPraiseState = expressionId;
				pra.setExpressionId(expressionId);
				FeedPraiseComparator comparator = new FeedPraiseComparator();
				// 第一个位置
				activity.praiseList.remove(i);
				activity.praiseList.add(0, pra);
				// If the list cannot be sorted in place an UnsupportedOperationException is
				// swallowed and the entry stays at index 0.
				try {
					Collections.sort(activity.praiseList, comparator);
				} catch (UnsupportedOperationException e) {
				}
				// The existing-entry path redraws directly, while the new-entry path below goes
				// through loadHandler.
				this.activity.showPraiseList(activity.praiseList);
				flag = true;
				break;
			}
		}
		if (!flag) {
			Contact contact = this.activity.addressBookDoc.getContact();
			FeedPraise pra = new FeedPraise();
			pra.setPraiseId(-1);
			this.activity.initialPraiseState = expressionId;
			pra.setExpressionId(expressionId);
			pra.setUserId(this.activity.addressBookDoc.getUid());
			pra.setPraiseLevel(this.activity.addressBookDoc.getContact()
					.getGender());
			pra.setPraHeadPic(contact.getHeadPic());
			pra.setFeedId(this.activity.feed.getFeedId());
			pra.setChangeTime(System.currentTimeMillis() / 1000);
			// When AppUtils reports the list empty it is replaced by a new CopyOnWriteArrayList,
			// so the insert goes into the new object now held by the activity.
			if (AppUtils.isCollectionEmpty(activity.praiseList)) {
				activity.praiseList = new CopyOnWriteArrayList<FeedPraise>();
			}
			activity.praiseList.add(0, pra);
			// This branch posts what 4 to loadHandler instead of calling showPraiseList.
			Message m = new Message();
			m.what = 4;
			this.activity.loadHandler.sendMessage(m);
		}
	}

}
