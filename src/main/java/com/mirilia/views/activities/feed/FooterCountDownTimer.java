/*
 * A timer whose finish pauses the friends-feed player and hides the player bar. Its ticks do
 * nothing.
 */
package com.mirilia.views.activities.feed;

import android.os.CountDownTimer;
import android.view.View;

class FooterCountDownTimer extends CountDownTimer {
    FriendsFeedActivity activity;


    @Override
    public void onFinish() {
        activity.getPlayer().pause();
        activity.playerBar.setVisibility(View.GONE);
    }

    protected FooterCountDownTimer() {
        // Both the duration and the tick interval are zero.
        super(0, 0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
