package com.mirilia.utils;

import com.mirilia.model.contacts.Contact;

import java.util.Comparator;

/**
 * Orders contacts by last active time, newest first (times 50, 30, 10), as
 * AddressBookDoc.insertSorted keeps them.
 */
public class ContactTimeComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact a, Contact b) {
        return Long.valueOf(b.getLastTm()).compareTo(Long.valueOf(a.getLastTm()));
    }
}
