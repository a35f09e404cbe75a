/*
 * Loads notices on a background thread: noticeType 0 selects contact notices, 1 selects follow
 * requests, and any other value selects the remaining notices. All are marked read; then each
 * distinct notice goes into activity.notices and its sender uid into activity.contactIds before
 * the load handler receives messages 200 and 300.
 */
package com.mirilia.views.activities.contacts;

import com.mirilia.model.contacts.Notice;
import com.mirilia.utils.log.AppLog;

import java.util.Vector;

class RequisitionLoadThread extends Thread {

	final FriendsRequisitionActivity activity;

	RequisitionLoadThread(FriendsRequisitionActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {

		if (activity.noticeType == 0) {
			activity.notifications = activity.noticeProvider
					.loadContactNotices();
		} else if (activity.noticeType == 1) {
			activity.notifications = activity.noticeProvider
					.queryFollowRequests();
		} else {
			activity.notifications = activity.noticeProvider
					.queryOtherNotices();
		}
		activity.noticeProvider.markAllRead();
		activity.notices = new Vector<Notice>();
		for (int i = 0; i < activity.notifications.size(); i++) {
			Notice dbn = activity.notifications.get(i).getNotice();
			AppLog.verbose(
					"notices",
					"!notices.contains(dbn)="
							+ !activity.notices.contains(dbn)
							+ "; uidList.contains="
							+ activity.contactIds
									.contains(Integer.valueOf(dbn
											.getFromUid())) + "; i=" + i
							+ "; getFromUid=" + Integer.valueOf(dbn.getFromUid()));
			// Duplicates are dropped by the notice's own equality; for example, two rows holding
			// the same notice add it, and its sender uid, only once.
			if (!activity.notices.contains(dbn)) {
				activity.notices.add(dbn);
				activity.contactIds.add(Integer
						.valueOf(dbn.getFromUid()));
			}
		}
		activity.loadHandler
				.sendEmptyMessage(200);
		activity.loadHandler
				.sendEmptyMessage(300);
	}
}
