package com.mirilia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.mirilia.utils.AppUtils;

/**
 * Touches on the scroll area of the book and music share screens: lifting the finger focuses the
 * text input and toggles the keyboard. Every touch is consumed.
 */
class ScrollTouchListener implements View.OnTouchListener {

	private final BookShareActivity bookScreen;
	private final PublishShareMusicActivity musicScreen;

	ScrollTouchListener(BookShareActivity activity) {
		this.bookScreen = activity;
		this.musicScreen = null;
	}

	ScrollTouchListener(PublishShareMusicActivity activity) {
		this.bookScreen = null;
		this.musicScreen = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (bookScreen != null) {
				bookScreen.focusInput();
			} else {
				musicScreen.requestEditFocus();
			}
			AppUtils.toggleKeyboard(view.getContext());
		}
		return true;
	}
}
