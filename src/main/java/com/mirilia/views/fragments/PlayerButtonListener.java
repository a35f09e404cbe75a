package com.mirilia.views.fragments;

import android.view.View;

import com.mirilia.R;

class PlayerButtonListener implements View.OnClickListener {
    final PlayerBaseFragment owner;

    PlayerButtonListener(PlayerBaseFragment owner) {
        this.owner = owner;
    }

    /**
     * When engine isPlaying() is true, a click calls pause() and hides the panel; otherwise it calls
     * play(), cancels any pending stop timer and shows the pause icon.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_play:
                if (this.owner.getPlayerEngine().isPlaying()) {
                    this.owner.getPlayerEngine().pause();
                    this.owner.playerLayout.setVisibility(View.GONE);
                    return;
                }
                this.owner.getPlayerEngine().play();
                if (this.owner.stopTimer != null) {
                    this.owner.stopTimer.cancel();
                }
                this.owner.playButton.setBackgroundResource(R.drawable.button_playbackpause);
                return;
            case R.id.button_forward:
                this.owner.getPlayerEngine().next();
                return;
            default:
                return;
        }
    }
}
