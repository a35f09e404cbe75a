/*
 * Updates the search-box state on the UI thread. Code 1 marks searching and shows the clear
 * button, code 2 also empties the text and restores the hint, and code 3 leaves search mode but
 * keeps whatever text is present.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirilia.R;

class ChoiceContactsSearchHandler extends Handler {
    final ChoiceContactsActivity activity;

    ChoiceContactsSearchHandler(ChoiceContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what){
            case 1:
                activity.searching = true;
                activity.clearButton.setVisibility(View.VISIBLE);
                break;

            case 2://clear
                activity.searching = false;
                // Setting empty text fires the text watcher, which then posts code 3 to both
                // handlers as well.
                activity.searchEdit.setText("");
                activity.searchEdit.setHint(activity.getString(R.string.contacts_search));
                activity.searchEdit.clearFocus();
                activity.clearButton.setVisibility(View.GONE);
                break;

            case 3://back
                activity.searching = false;
                activity.searchEdit.clearFocus();
                activity.clearButton.setVisibility(View.GONE);
                break;
        }
    }
}
