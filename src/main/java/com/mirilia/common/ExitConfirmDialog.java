package com.mirilia.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirilia.R;

/**
 * The tab host's "exit the app?" question: a message, an OK (btn_ok) and a cancel (btn_cancel)
 * button, both handed to one listener that tells them apart by id. A title resource of -1 means no
 * title.
 */
public class ExitConfirmDialog extends Dialog {

	public ExitConfirmDialog(Context context, int messageRes, int titleRes, View.OnClickListener listener) {
		super(context, R.style.CommonDialog);
		setContentView(R.layout.exit_confirm_dialog);
		if (titleRes != -1) {
			TextView titleView = (TextView) findViewById(R.id.dialog_title);
			titleView.setText(titleRes);
			titleView.setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.dialog_message)).setText(messageRes);
		findViewById(R.id.btn_ok).setOnClickListener(listener);
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}
}
