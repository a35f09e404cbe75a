package com.mirilia.api.addressbook;

import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ServicePushTimesTamp;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * The signed-in user's address book as the register screen sees it; AddressBookDoc implements it.
 */
public interface FeedManager {

    Contact getContact();

    Contact getOwnerContact();

    void setOwnContact(Contact contact);

    void onContactUpdated();

    int getOwnerId();

    int getDatabase();

    int getUserId();

    ServicePushTimesTamp getTimeRecord();

    ArrayBlockingQueue<Integer> getQueueX();

    ArrayBlockingQueue<Integer> getRequestQueue();

    ArrayBlockingQueue<Integer> getUploadQueue();
}
