/*
 * Handles a tap on a blacklist avatar by opening the blocked contact's info through ContactOpener.
 * It uses the uid, nickname and head picture captured when the row was bound, and builds a new
 * opener on each click.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirilia.provider.BlockContact;
import com.mirilia.utils.ContactOpener;

class BlacklistContactClickListener implements OnClickListener {

	final BlacklistAdapter adapter;

	private BlockContact contact;
	private Activity activity;

	public BlacklistContactClickListener(BlacklistAdapter adapter,
			BlockContact contact, Activity activity) {
		this.adapter = adapter;
		this.contact = contact;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ContactOpener opener = new ContactOpener(this.activity,
				this.contact.getUid(), this.contact.getNickName(),
				this.contact.getHeadPic());
		opener.openContactInfo();
	}
}
