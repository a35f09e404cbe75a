package com.mirilia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirilia.service.UpgradeService;
import com.mirilia.utils.log.AppLog;

/**
 * The tab host's broadcasts: new notices, messages, feeds or profile changes recount the unread
 * dots; a sign-out elsewhere closes the tab host; "updateapk" asks UpgradeService for a version
 * check.
 */
class NoticeReceiver extends BroadcastReceiver {
	final FeedMainTabActivity activity;

	NoticeReceiver(FeedMainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppLog.info("FeedMainTabActivity", "NoticeReceiver " + action);
		if (action == null) {
			return;
		}
		if (action.equals("android.intent.action.logoutnotice")) {
			activity.finish();
		} else if (action.equals("android.intent.action.updateapk")) {
			Intent service = new Intent(activity, UpgradeService.class);
			service.putExtra("upgrade_mode", 2);
			activity.startService(service);
		} else {
			// noticecount, com.mirilia.update, friend_offline_message, com.mirilia.unreaderfeed
			activity.refreshBadges();
		}
	}
}
