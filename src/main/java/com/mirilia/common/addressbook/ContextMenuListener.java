package com.mirilia.common.addressbook;

import android.view.ContextMenu;
import android.view.View;

import com.mirilia.R;

/** A long press on a friend offers one action, item 0: remove the friend (onContextItemSelected). */
class ContextMenuListener implements View.OnCreateContextMenuListener {
	final FriendsActivity activity;

	ContextMenuListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, R.string.friends_delete);
	}
}
