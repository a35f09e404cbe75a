/*
 * Opens the profile of a tapped follower through ContactOpener, after saving the list's first
 * visible position in the activity's scrollPosition.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.ContactOpener;

class FollowersItemClickListener implements AdapterView.OnItemClickListener {
    final FollowersActivity activity;

    FollowersItemClickListener(final FollowersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position is saved before the item lookup, so it is kept even when the tapped item
        // turns out to be null.
        this.activity.scrollPosition = this.activity.listView.getFirstVisiblePosition();
        final Contact contact = (Contact) parent.getAdapter().getItem(position);
        // A null item opens nothing.
        if (contact == null) {
            return;
        }
        // The name argument is passed as an empty string; the uid, head picture and gender come
        // from the contact.
        new ContactOpener(this.activity, contact.getUid(), "", contact.getHeadPic(), contact.getGender()).openContactInfo();
    }
}
