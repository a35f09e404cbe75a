/*
 * Handles the friends feed audio controls. The stop button stops the player. The play button
 * toggles between pausing, which hides the player bar, and playing.
 */
package com.mirilia.views.activities.feed;

import android.view.View;

import com.mirilia.R;

class FriendsFeedClickListener implements View.OnClickListener {
    final FriendsFeedActivity activity;

    FriendsFeedClickListener(FriendsFeedActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stop_music_button:
                activity.getPlayer().stop();

                break;

            case R.id.feed_audio_play_button:
                // While playing, a tap pauses and hides the bar. Otherwise it plays, cancels
                // feedAdapter2 if there is one, and shows the pause artwork.
                if (activity.getPlayer().isPlaying()) {
                    activity.getPlayer().pause();
                    activity.playerBar.setVisibility(View.GONE);
                } else {
                    activity.getPlayer().play();
                    // feedAdapter2 may be null, so the cancel is guarded.
                    if (activity.feedAdapter2 != null) {
                        activity.feedAdapter2.cancel();
                    }
                    activity.playButton.setBackgroundResource(R.drawable.pause_btn_ppressed);

                }
                break;

        }

    }
}
