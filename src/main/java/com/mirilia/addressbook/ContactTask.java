package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.Span;
import com.mirilia.utils.TaskThread;

/**
 * Saves the edited profile through ServerApi.editUserInfoBeta. Sends what 1 with the Span in obj
 * when the server accepted it (start holds the Result, end the member change time), otherwise
 * what 0.
 */
public class ContactTask extends TaskThread {
    private Contact contact;

    public ContactTask(Contact contact, Handler handler) {
        this.contact = contact;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        Span span = ServerApi.editUserInfoBeta(contact);
        msg.obj = span;
        msg.what = (span != null && span.getStart() == 1) ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
