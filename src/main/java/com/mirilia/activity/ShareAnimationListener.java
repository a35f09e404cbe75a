package com.mirilia.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the "sent" picture of the book comments screen once it has faded out.
 */
class ShareAnimationListener implements Animation.AnimationListener {

	private final BookCommentActivity activity;

	ShareAnimationListener(BookCommentActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		activity.coverImage.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
