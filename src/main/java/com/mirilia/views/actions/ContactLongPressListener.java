package com.mirilia.views.actions;

import com.mirilia.model.media.PlaybackState;

/**
 * Called with a message the user chose to send again (the first option of the failed-send
 * dialog, or the resend button of its row).
 */
public interface ContactLongPressListener {
    void onContactLongPress(PlaybackState message);
}
