/*
 * Opens the contact-info screen for a Notice's sender on click, with the same arguments as
 * NoticeAvatarClickListener: the sender uid via Integer.valueOf, an empty string and the notice's
 * head picture.
 */
package com.mirilia.views.contacts;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirilia.model.contacts.Notice;
import com.mirilia.utils.ContactOpener;

class NoticeNameClickListener implements OnClickListener {
	final NoticeAdapter adapter;
	private Notice notice;
	private Activity activity;

	public NoticeNameClickListener(NoticeAdapter adapter, Notice notcie, Activity activity) {
		super();
		this.adapter = adapter;
		this.notice = notcie;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ContactOpener opener = new ContactOpener(activity,
				Integer.valueOf(notice.getFromUid()), "", notice.getHeadPic());
		opener.openContactInfo();

	}

}
