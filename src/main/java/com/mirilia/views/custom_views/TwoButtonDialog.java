/*
 * Dialog with confirm and cancel buttons that both report to one click listener, which tells them
 * apart by the clicked view; nothing here dismisses the dialog on click.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.mirilia.R;

public class TwoButtonDialog extends Dialog {
	
	private Button confirmButton;
	private Button cancelButton;

	public TwoButtonDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.exit_dialog_style);
		this.setContentView(R.layout.app_not_install_dialog);
		confirmButton = (Button)findViewById(R.id.two_button_dialog_confirm_button);
		cancelButton = (Button)findViewById(R.id.two_button_dialog_cancel_button);
		confirmButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}
}
