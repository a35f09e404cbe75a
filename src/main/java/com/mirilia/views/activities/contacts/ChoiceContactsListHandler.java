/*
 * Swaps the activity's adapter between the search results and the full contact list according to
 * the message code, then reapplies the saved scroll position.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

class ChoiceContactsListHandler extends Handler {
    final ChoiceContactsActivity activity;

    ChoiceContactsListHandler(ChoiceContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what){
            case 1:// searching
                activity.adapter.setContacts(activity.searchResults, activity.fromType);
                break;

            case 3://back
                activity.adapter.setContacts(activity.contacts, activity.fromType);
                break;

            case 4:// onResume
                if(activity.searching){
                    activity.adapter.setContacts(activity.searchResults, activity.fromType);
                }else{
                    activity.adapter.setContacts(activity.contacts, activity.fromType);
                }
                break;
        }

        // Runs after every code, unknown ones included, so the selection is reapplied after each
        // swap.
        activity.listView.setSelection(activity.selectedPosition);
    }
}
