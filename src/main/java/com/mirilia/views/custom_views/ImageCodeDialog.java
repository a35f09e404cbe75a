/*
 * Dialog that shows a code image, a text field and a confirm control, and passes confirmation and
 * image taps to listeners set from outside. Tapping the image calls the refresh listener, and a
 * replacement bitmap is applied through setCodeBitmap on the dialog's handler thread. Confirming
 * with non-empty input calls the confirm listener, which can read getInputText, and then dismisses
 * the dialog.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;

public class ImageCodeDialog extends Dialog {

	private TextView titleView;
	private TextView confirmView;
	Bitmap pendingBitmap;
	ImageView codeImage;
	EditText inputEdit;
	Context context;
	private ConfirmListener confirmListener;
	private RefreshListener refreshListener;
	/**
	 * Built without a Looper argument, so it runs on the thread that created the dialog;
	 * setCodeBitmap can then be called from any thread while the ImageView is touched only here.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (codeImage != null) {
				codeImage.setImageBitmap(pendingBitmap);
				codeImage.invalidate();
			}
			super.handleMessage(msg);
		}
	};
	
	public ImageCodeDialog(Context context,String title, String confirmText,Bitmap bitmap) {
		super(context, R.style.dialog1);
		this.context = context;
		this.setContentView(R.layout.dynacodedialog);
		titleView = (TextView)findViewById(R.id.image_code_title_view);
		codeImage = (ImageView)findViewById(R.id.image_code_image_view);
		inputEdit = (EditText)findViewById(R.id.image_code_text_edittext);
		confirmView = (TextView)findViewById(R.id.alert_dialog_confirm_view);
		titleView.setText(title);
		confirmView.setText(confirmText);
		if(codeImage != null) {
			codeImage.setImageBitmap(bitmap);
		}
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is ignored and the dialog stays open; calling confirm() directly
				// skips this check.
				if (!inputEdit.getText().toString().equals("")) {
					confirm();
				}
			}
		});
		codeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}
	
	public void confirm() {
		if (confirmListener != null) {
			confirmListener.onConfirm(this.context);
		}
		// Dismissal happens even when no confirm listener is set.
		dismiss();
	}
	
	
	public void setCodeBitmap(Bitmap bitmap) {
		// Kept in a field because the message carries no payload; the handler reads the latest
		// value, so two quick calls both show the second bitmap.
		pendingBitmap = bitmap;
		Message msg = updateHandler.obtainMessage();
		updateHandler.sendMessage(msg);
	}
	
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	public void refresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh(context);
		}
	}
	
	public String getInputText() {
		return inputEdit.getText().toString();
	}
}
