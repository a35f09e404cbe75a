package com.mirilia.fragment;

import android.os.Handler;
import android.os.Message;

import com.mirilia.common.addressbook.data.TopicDataSource;
import com.mirilia.common.utils.support.BackgroundTask;

/** The hot topics arrived: the card keeps them and shows the first topic's name as its title. */
class TopicHandler extends Handler {
	final TopicFragment fragment;

	TopicHandler(TopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != BackgroundTask.MSG_LOADED || fragment.titleView == null) {
			return;
		}
		fragment.dataSource = (TopicDataSource) msg.obj;
		if (fragment.dataSource.size() > 0) {
			fragment.titleView.setText(fragment.dataSource.getName(0));
		}
	}
}
