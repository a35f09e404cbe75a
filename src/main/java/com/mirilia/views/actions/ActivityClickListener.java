/*
 * Click listener that forwards a tap to its owner's openLocation, passing the PlaybackState and
 * Activity captured when the listener was built, so each row gets its own instance.
 */
package com.mirilia.views.actions;

import android.app.Activity;
import android.view.View;

import com.mirilia.model.media.PlaybackState;

/**
 * Hands the click on to the owning adapter.
 */
class ActivityClickListener implements View.OnClickListener {
    final MessageDetailAdapter owner;
    private PlaybackState item = null;
    private Activity activity = null;

    public ActivityClickListener(MessageDetailAdapter owner, PlaybackState item, Activity activity) {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        owner.openLocation(item, activity);
    }
}
