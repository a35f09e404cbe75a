/*
 * Key listener for a ContactInfoFragment dialog that never consumes a key.
 */
package com.mirilia.views.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final ContactInfoFragment page;

	DialogKeyListener(ContactInfoFragment contactInfoFragment) {
		this.page = contactInfoFragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false passes every key, back included, on to the dialog's default handling.
		return false;
	}
}
