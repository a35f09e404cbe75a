/*
 * Counts down the wait before a verification code may be resent. On each tick it writes the
 * remaining whole seconds into the activity's resend label, and it restores the resend button when
 * time runs out.
 */
package com.mirilia.views.activities;

import android.os.CountDownTimer;

import com.mirilia.R;

class ResendCountdownTimer extends CountDownTimer {
	final ValidataSMSActivity activity;
	
	public ResendCountdownTimer(ValidataSMSActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.resetResendButton();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		String format = activity.getResources().getString(R.string.resend_verification_code_num);
		// Integer division truncates, so 59,600 ms left shows as 59.
		long timerNumber = millisUntilFinished / 1000;
		activity.resendView.setText(String.format(format, String.valueOf(timerNumber)));
	}
	
}
