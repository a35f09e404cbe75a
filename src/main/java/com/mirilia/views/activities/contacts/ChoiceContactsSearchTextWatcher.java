/*
 * Reacts to every edit of the search box. An empty box leaves search mode and restores the full
 * list; any other text enters search mode, filters the contacts and shows the results.
 */
package com.mirilia.views.activities.contacts;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.mirilia.utils.log.AppLog;

class ChoiceContactsSearchTextWatcher implements TextWatcher {
    final ChoiceContactsActivity activity;

    ChoiceContactsSearchTextWatcher(ChoiceContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppLog.debug("free", "public void afterTextChanged(Editable s) " + s.toString());
        // Reads the view's current text, which matches s after the change.
        if (activity.searchEdit.getText().toString().equals("")) {
            Message searchMessage = activity.searchHandler.obtainMessage();
            searchMessage.what =3;
            activity.searchHandler.sendMessage(searchMessage);

            Message message = activity.mainHandler.obtainMessage();
            message.what = 3;
            activity.mainHandler.sendMessage(message);

            // The keyboard is hidden once the box becomes empty, for example after the last
            // character is deleted.
            activity.hideKeyboard();
        } else {
            Message searchMessage = activity.searchHandler.obtainMessage();
            searchMessage.what =1;
            activity.searchHandler.sendMessage(searchMessage);

            // Filtering runs synchronously before code 1 is posted, so searchResults is complete
            // when the list handler installs it.
            activity.filterContacts(s.toString());
            Message message = activity.mainHandler.obtainMessage();
            message.what = 1;
            activity.mainHandler.sendMessage(message);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
