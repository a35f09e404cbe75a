/*
 * Dialog shown while recording. In onCreate it inflates its layout and hands its panels, hint
 * areas and volume viewer to the owning RecordButton, which then drives these views through its
 * own fields. onCreate also marks the button as recording. It builds the button's timer text and
 * popup window only the first time, and later dialogs reuse them.
 */
package com.mirilia.message.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.custom_views.VolumeViewer;

class RecordDialog extends Dialog {
	final RecordButton button;
	private Context context;

	public RecordDialog(RecordButton button, Context context) {
		super(context, R.style.RecordBoard);
		this.button = button;
		this.context = context;
		
		AppLog.info("RecordButton", "RecordDialog");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.record_dialog);
		AppLog.info("RecordButton", "RecordDialog onCreate");
		button.promptLayout = (LinearLayout) findViewById(R.id.prompt_panel);
		button.recordingLayout = (LinearLayout) findViewById(R.id.recording);
		button.tooShortLayout = (LinearLayout) findViewById(R.id.record_too_short);
		button.sendHintLayout = (RelativeLayout) findViewById(R.id.send_hint);
		button.cancelHintLayout = (RelativeLayout) findViewById(R.id.cancel_hint);
		button.volumeViewer = (VolumeViewer) findViewById(R.id.volume_viewer);

		// This is set only after volumeViewer is assigned above, because RecordHandler reads
		// volumeViewer whenever recording is true.
		button.recording = true;

		// Built once per button: a later dialog finds volumePopup already set and keeps the
		// earlier timer text and popup.
		if (null == button.volumePopup)
		{
			this.button.timerText = new TextView(context);
			this.button.timerText.setBackgroundResource(R.drawable.vado_f10);
			this.button.timerText.setTextColor(context.getResources().getColor(R.color.msg_timer_color));
			this.button.timerText.setTextSize(13);
			this.button.volumePopup = new PopupWindow(button.timerText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
	}
}
