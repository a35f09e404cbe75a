package com.mirilia.activity;

import android.os.CountDownTimer;

/**
 * Ends MusicMainPageActivity's first-visit tip: when it runs out, the tip handler hides the tip.
 */
public class MusicMainSouponTimer extends CountDownTimer {
	private final MusicMainPageActivity activity;

	public MusicMainSouponTimer(MusicMainPageActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.souponHandler.sendEmptyMessage(MusicMainSouponHandler.MSG_HIDE_TIP);
	}
}
