package com.mirilia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.mirilia.utils.AppUtils;

/**
 * Touches on the movie share screen's scroll area: lifting the finger focuses the text input and
 * toggles the keyboard. Every touch is consumed.
 */
class MovieShareTouchListener implements View.OnTouchListener {

	final MovieShareActivity activity;

	MovieShareTouchListener(MovieShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.focusInput();
			AppUtils.toggleKeyboard(activity);
		}
		return true;
	}
}
