package com.mirilia.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Load-more button of MusicMainPageActivity's list footer: on release it gives way to the
 * loading row and asks the activity for the next page.
 */
public class MusicMainFooterTouchListener implements View.OnTouchListener {
	private final MusicMainPageActivity activity;
	private final View footerView;

	public MusicMainFooterTouchListener(MusicMainPageActivity activity, View footerView) {
		this.activity = activity;
		this.footerView = footerView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Button button = (Button) v;
			LinearLayout loading = activity.loadingLayout;
			button.setVisibility(View.INVISIBLE);
			loading.setVisibility(View.VISIBLE);
			activity.updateFooter(button, loading);
			footerView.invalidate();
		}
		return true;
	}
}
