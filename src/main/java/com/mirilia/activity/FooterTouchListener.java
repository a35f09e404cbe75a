package com.mirilia.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirilia.R;

/**
 * Lifting a finger off the comment list's footer button loads the next page of comments.
 */
class FooterTouchListener implements View.OnTouchListener {

	private final BookCommentActivity activity;
	private final View footerView;

	FooterTouchListener(BookCommentActivity activity, View footerView) {
		this.activity = activity;
		this.footerView = footerView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Button button = (Button) footerView.findViewById(R.id.footerSendComBtn);
			LinearLayout progress = (LinearLayout) footerView.findViewById(R.id.loadingLayout);
			button.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.VISIBLE);
			activity.setupFooterButton(button, progress);
		}
		return true;
	}
}
