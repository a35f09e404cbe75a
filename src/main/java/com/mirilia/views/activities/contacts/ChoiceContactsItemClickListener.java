/*
 * Opens a message conversation with the tapped contact when the choice list was opened with
 * fromType 2, passing the contact's uid, final name and head picture to MessageDetailActivity. For
 * any other fromType value, a tap only logs its position.
 */
package com.mirilia.views.activities.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirilia.R;
import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.message.MessageDetailActivity;

class ChoiceContactsItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceContactsActivity activity;

    ChoiceContactsItemClickListener(final ChoiceContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View arg1, final int position, final long arg3) {
        AppLog.info("ContactOnItemClickListener", "position " + position);
        // With fromType 2 the list's items must be Contact objects, or the cast below throws.
        if (this.activity.fromType == 2) {
            final Contact contact = (Contact) parent.getItemAtPosition(position);
            final Intent intent = new Intent(this.activity, MessageDetailActivity.class);
            // The uid is sent as a string extra, so the receiving screen gets it as text, not as a
            // number.
            intent.putExtra("uid", String.valueOf(contact.getUid()));
            intent.putExtra("name", contact.getFinalName());
            intent.putExtra("headpic", contact.getHeadPic());
            this.activity.startActivity(intent);
            // The slide animation is set right after startActivity so it applies to this
            // transition.
            this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
