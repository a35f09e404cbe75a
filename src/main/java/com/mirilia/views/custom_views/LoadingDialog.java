/*
 * Dialog that shows a fixed loading layout and closes when the back key is pressed.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import com.mirilia.R;

public class LoadingDialog extends Dialog {

	TextView messageView = null;
	ImageView imageView = null;
	
	public LoadingDialog(Context context) {
		super(context, R.style.dialog1);
		this.setContentView(R.layout.facebookdoing_dialog_layout);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {		
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Dismisses first, then still passes the key on to the default Dialog handling.
			dismiss();
		}		
		return super.onKeyDown(keyCode, event);
	}
}
