package com.mirilia.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides MusicMainPageActivity's hint icon once its animation has run.
 */
public class MusicMainAnimationListener implements Animation.AnimationListener {
	private final MusicMainPageActivity activity;

	public MusicMainAnimationListener(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.hintIcon.clearAnimation();
		activity.hintIcon.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
