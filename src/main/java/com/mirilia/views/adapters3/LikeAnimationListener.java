package com.mirilia.views.adapters3;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class LikeAnimationListener implements Animation.AnimationListener {

	final FeedAdapter adapter;
	final ImageView imageView;

	LikeAnimationListener(FeedAdapter feedAdapter, ImageView imageView) {
		adapter = feedAdapter;
		this.imageView = imageView;
	}

	/**
	 * Hides the overlay when the animation ends, so it does not stay on screen.
	 */
	public void onAnimationEnd(Animation animation) {
		imageView.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
