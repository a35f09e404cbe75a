/*
 * On a clear-button tap, posts code 2 to empty the search box and leave search mode, then code 3
 * to restore the full contact list, and hides the keyboard.
 */
package com.mirilia.views.activities.contacts;

import android.os.Message;
import android.view.View;

class ChoiceContactsClearClickListener implements View.OnClickListener {
    final ChoiceContactsActivity activity;

    ChoiceContactsClearClickListener(ChoiceContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Message searchMessage = activity.searchHandler.obtainMessage();
        searchMessage.what =2;
        activity.searchHandler.sendMessage(searchMessage);

        // Both handlers are created with the activity on the same looper, so the search reset is
        // queued before the list swap.
        Message message = activity.mainHandler.obtainMessage();
        message.what = 3;
        activity.mainHandler.sendMessage(message);

        activity.hideKeyboard();
    }
}
