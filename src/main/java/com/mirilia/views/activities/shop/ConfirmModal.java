package com.mirilia.views.activities.shop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirilia.R;

/**
 * Confirmation dialog of the bill payment screen: a title (the amount to pay), a message (the
 * coupon and discount in use), a confirm and a cancel button. Confirm closes the dialog and
 * tells the listener.
 */
public class ConfirmModal extends Dialog {

	public interface OnConfirmListener {
		void onConfirm(ConfirmModal item);
	}

	private final String title;
	private final String message;
	private OnConfirmListener onConfirmListener;

	public ConfirmModal(Context context, int theme, String title, String message, boolean cancelable) {
		super(context, theme);
		this.title = title;
		this.message = message;
		setCancelable(cancelable);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.onConfirmListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_modal);
		((TextView) findViewById(R.id.confirm_modal_title)).setText(title);
		((TextView) findViewById(R.id.confirm_modal_message)).setText(message);
		findViewById(R.id.confirm_modal_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onConfirmListener != null) {
					onConfirmListener.onConfirm(ConfirmModal.this);
				}
			}
		});
		findViewById(R.id.confirm_modal_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
