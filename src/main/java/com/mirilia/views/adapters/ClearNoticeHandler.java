/*
 * Runs when a background fetch posts a Message carrying a NoticeRecord. If that record's id equals
 * the id given at construction, it cancels system notification 10000012 through the adapter's
 * activity. A null obj or a different id does nothing.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

import com.mirilia.provider.NoticeRecord;

class ClearNoticeHandler extends Handler {
	
	final FeedNoticeAdapter adapter;
	private long noticeId;
	
	public ClearNoticeHandler(FeedNoticeAdapter adapter, long id) {
		super();
		this.adapter = adapter;
		this.noticeId = id;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		NoticeRecord notice = (NoticeRecord) msg.obj;

		if (null != notice && noticeId == notice.getId()) {
			((NotificationManager)adapter.activity
					.getSystemService(Activity.NOTIFICATION_SERVICE))
					.cancel(10000012);
		}
	}
}
