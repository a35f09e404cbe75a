/*
 * On a long click on a recommended-contact row, shows a dialog titled with the contact's name that
 * offers delete and cancel. Choosing delete posts the contact in a Message to a new
 * ContactDeleteHandler, which removes it when the message is handled from the current thread's
 * queue.
 */
package com.mirilia.views.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.mirilia.R;
import com.mirilia.model.contacts.SimpleContact;

class ContactLongClickListener implements OnLongClickListener {
	final ContactListAdapter2 adapter;
	SimpleContact contact;

	public ContactLongClickListener(ContactListAdapter2 adapter, SimpleContact contact) {
		super();
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public boolean onLongClick(View v) {
		String name = contact.getName();
		final String delete = adapter.activity.getResources().getString(
				R.string.delete_text);
		final String cancel = adapter.activity.getResources().getString(
				R.string.cancel_text);
		new AlertDialog.Builder(adapter.activity).setTitle(name)
				.setItems(new String[] { delete, cancel },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 is delete; item 1, cancel, only dismisses the dialog.
								switch (which) {
								case 0:
									ContactDeleteHandler handler = new ContactDeleteHandler(adapter);
									Message m=handler.obtainMessage();
									m.obj=contact;
									handler.sendMessage(m);
									break;
								}
								dialog.dismiss();
							}
						}).show();

		// Returning true consumes the long click, so the row's click listener does not also open
		// the contact.
		return true;
	}

}
