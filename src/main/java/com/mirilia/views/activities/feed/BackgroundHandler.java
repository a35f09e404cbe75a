/*
 * Handler that, for any message whatever its what or payload, gives the activity's header content
 * layout the bg_comment_scroll background.
 */
package com.mirilia.views.activities.feed;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;

public class BackgroundHandler extends Handler {
	
	final CommentActivity activity;
	
	public BackgroundHandler(CommentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message message) {

		activity.headerHolder.contentLayout.setBackgroundResource(R.drawable.bg_comment_scroll);
	}

}
