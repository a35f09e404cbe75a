package com.mirilia.views.fragments;

import android.os.CountDownTimer;
import android.view.View;

class StopTimer extends CountDownTimer {
    PlayerBaseFragment owner;

    protected StopTimer() {
        super(0, 0);
    }

    public void onTick(long millisUntilFinished) {
    }

    /**
     * owner must be set before this fires; it calls the engine's pause() and hides the panel.
     */
    public void onFinish() {
        this.owner.getPlayerEngine().pause();
        this.owner.playerLayout.setVisibility(View.GONE);
    }
}
