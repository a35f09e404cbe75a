package com.mirilia.views.listeners;

import android.app.Activity;
import android.view.View;

import com.mirilia.model.media.PlaybackState;
import com.mirilia.views.actions.ContactLongPressListener;

/**
 * Tap on the resend icon of a message that failed to send: hands the message to the listener to
 * be sent again. A null listener does nothing.
 */
public class ResendClickListener implements View.OnClickListener {

    private Activity activity;

    private PlaybackState message;

    private ContactLongPressListener listener;

    public ResendClickListener(Activity activity, PlaybackState message,
            ContactLongPressListener listener) {
        this.activity = activity;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            listener.onContactLongPress(message);
        }
    }

}
