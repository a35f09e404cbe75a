/*
 * Reuses the contact chooser and turns its cancel button into a confirm. The contacts picked there
 * are merged into the static selectedContacts list, which other classes can read. The screen then
 * closes by sliding down.
 */
package com.mirilia.views.activities.feed;

import android.os.Bundle;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.contacts.ChoiceContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class AtContactActivity extends ChoiceContactsActivity
{
    /**
     * Static, so picks build up across openings of this screen; nothing here clears it.
     */
    public static List<Contact> selectedContacts = new ArrayList<Contact>();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                List<Contact> tempContats = adapter.getSelectedContacts();
                // Adds each picked contact not already present by equals, e.g. existing [A] and
                // picked [A, B] give [A, B].
                for (int i = 0; i < tempContats.size(); i++)
                {
                    Contact tempContact = tempContats.get(i);
                    int j;
                    for (j = 0; j < selectedContacts.size(); j++)
                    {
                        if (selectedContacts.get(j).equals(tempContact)) break;
                    }
                    // j reaches the size only when the inner loop found no match.
                    if (j == selectedContacts.size())
                    {
                        selectedContacts.add(tempContact);
                    }
                }
                AppLog.info("free", "AtContactActivity  " + selectedContacts.size());
                finish();
                overridePendingTransition(R.anim.tx_hold, R.anim.tx_slide_out_to_bottom);
            }
        });
    }
}
