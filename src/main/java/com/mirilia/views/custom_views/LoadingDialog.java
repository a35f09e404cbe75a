package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

	TextView messageView = null;
	ImageView imageView = null;
	
	public LoadingDialog(Context context) {
		super(context, 2131427672);
		this.setContentView(2130903195);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {		
		// Back dismisses even when the dialog is set not cancelable, then still reaches super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dismiss();
		}		
		return super.onKeyDown(keyCode, event);
	}
}
