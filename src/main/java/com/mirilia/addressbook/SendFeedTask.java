/*
 * Sends the feed id, feed item and text to ServerApi.changeHeadPicAndPushFeed in doWork and posts
 * the returned PushStatus in obj. what is 0 when that status is null or its head picture status is
 * 0, otherwise 1, so obj may be null.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.response.PushStatus;
import com.mirilia.utils.TaskThread;

public class SendFeedTask extends TaskThread {
	private String feedId;
	private FeedItem feed;
	private String content;

	public SendFeedTask(String fid, FeedItem feed, String content, Handler handler) {
		
		feedId = fid;
		this.feed = feed;
		this.content = content;
		this.handler = handler;
	}

	@Override
	public void doWork() {
		Message msg = new Message();
		PushStatus pushStatus = ServerApi.changeHeadPicAndPushFeed(feedId, feed, content);
		msg.obj = pushStatus;
		if ((pushStatus == null) || (pushStatus.getHeadPicStatus() == 0)) {
			msg.what = 0;
			handler.sendMessage(msg);

		} else {
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

}
