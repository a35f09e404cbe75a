package com.mirilia.views.actions;

import com.mirilia.model.media.PlaybackState;

/**
 * Called when the delete entry of a message's long-press menu is chosen, with the message and
 * its list position.
 */
public interface ContactClickListener {
    void onDelete(PlaybackState message, int position);
}
