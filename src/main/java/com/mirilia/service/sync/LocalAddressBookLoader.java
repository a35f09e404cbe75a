/*
 * Loads every contact stored in the contact table into the session's in-memory contact list on its
 * own thread, replacing what the list held. Listeners are notified with event 3 when anything was
 * loaded, and failures are logged and swallowed.
 */
package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.ContactDao;
import com.mirilia.utils.LogHelper;

import java.util.List;

public class LocalAddressBookLoader extends Thread {

    private AddressBookDoc session;

    private ContactDao contactStore;

    public LocalAddressBookLoader(AddressBookDoc session, Context context) {
        super();
        this.session = session;
        this.contactStore = ContactDao.getInstance(session.getContactUid(), context);
    }

    @Override
    public void run() {
        try {

            LogHelper.AppLog.info("free", "loadLocalAddressBook start"
                            + System.currentTimeMillis());

            List<Contact> localUsers = contactStore.findAllContacts();

            // The in-memory list is cleared even when the table turns out to be empty, which
            // leaves the session with no contacts and sends no notification.
            session.getContacts().clear();

            LogHelper.AppLog.info("free", "loadLocalAddressBook end"
                            + System.currentTimeMillis());

            if (localUsers != null && localUsers.size() != 0) {
                session.getContacts().addAll(localUsers);
                session.refreshAll();
                session.setLoading(true);
                session.notifyListeners(3);
            }
            localUsers.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.AppLog.debug("free", "LoadLocalAddressBook "
                            + ex.toString());
        }

    }

}
