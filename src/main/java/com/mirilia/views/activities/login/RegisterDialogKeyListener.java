/*
 * Dialog key listener holding a RegisterActivity; onKey returns false for every key, so key events
 * always fall through to the dialog's default handling.
 */
package com.mirilia.views.activities.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RegisterDialogKeyListener implements DialogInterface.OnKeyListener{


	final RegisterActivity activity;

	RegisterDialogKeyListener(RegisterActivity activity){
			this.activity = activity;
		}

		@Override
		public boolean onKey(android.content.DialogInterface dialog,
							 int keyCode, KeyEvent event) {
			return false;
		}

}
