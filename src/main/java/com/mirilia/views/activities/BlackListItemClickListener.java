/*
 * Opens the profile of a tapped blacklist row: the row position is looked up in the activity's
 * adapter, and the BlockContact's uid, nickname and head picture are passed to ContactOpener.
 */
package com.mirilia.views.activities;

import android.view.View;
import android.widget.AdapterView;

import com.mirilia.provider.BlockContact;
import com.mirilia.utils.ContactOpener;

class BlackListItemClickListener implements AdapterView.OnItemClickListener {
	final BlackListActivity activity;

	BlackListItemClickListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BlockContact item = (BlockContact) activity.adapter.getItem(position);
		ContactOpener opener = new ContactOpener(activity, item.getUid(), item.getNickName(), item.getHeadPic());
		opener.openContactInfo();
	}
}
