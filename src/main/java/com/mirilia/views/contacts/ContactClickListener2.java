/*
 * Handles a tap on a visitor row or its avatar by building a ContactOpener from the bound
 * contact's uid and head picture, with an empty string as the third argument, and asking it to
 * open that contact's info.
 */
package com.mirilia.views.contacts;

import android.app.Activity;
import android.view.View;

import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.ContactOpener;

class ContactClickListener2 implements View.OnClickListener {

    final VisitorListAdapter adapter;
    private Contact contact;
    private Activity activity;

    public ContactClickListener2(VisitorListAdapter adapter, Contact contact, Activity activity) {
        super();
        this.adapter = adapter;
        this.contact = contact;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactOpener contactOpener = new ContactOpener(activity, contact.getUid(), "", contact.getHeadPic());
        contactOpener.openContactInfo();
    }
}
