package com.mirilia.common.addressbook;

import android.view.View;
import android.widget.AdapterView;

import com.mirilia.model.contacts.Contact;

/**
 * A long press on a friend keeps its position (as listView.getAdapter() counts, header included)
 * for the context menu; the search header row has no menu.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FriendsActivity activity;

	ItemLongClickListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!(parent.getAdapter().getItem(position) instanceof Contact)) {
			return true;
		}
		activity.selectedPosition = position;
		// false lets the list go on to show the context menu.
		return false;
	}
}
