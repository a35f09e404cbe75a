/*
 * Removes one notice from the NoticeAdapter when any message arrives, as sent by
 * NoticeLongClickListener; the message content is ignored.
 */
package com.mirilia.views.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.model.contacts.Notice;
import com.mirilia.utils.AppUtils;

class RemoveNoticeHandler extends Handler {
	final NoticeAdapter adapter;
	private Notice notice;

	public RemoveNoticeHandler(NoticeAdapter adapter, Notice notice) {
		this.adapter = adapter;
		this.notice = notice;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is shown and dismissed within this one call, around the removal and
		// refresh, and is followed by a removal toast.
		AppUtils.showProgressDialog("",
				adapter.activity.getResources().getString(R.string.loading_text), adapter.activity);
		adapter.removeNotice(notice);
		adapter.notifyDataSetChanged();
		AppUtils.dismissDialog();
		AppUtils.showToast(adapter.activity, adapter.activity.getString(R.string.remove_contact_text));

	}
}
