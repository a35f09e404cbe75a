/*
 * Mutable holder for a group id, a contact list, a count and a list of ContactRecord entries. The
 * count is set on its own, and nothing here ties it to the size of either list. The items field
 * can also be reached directly from within the package.
 */
package com.mirilia.views.custom_views;

import com.mirilia.model.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactBundle {

    private ArrayList<Contact> contacts;

    private int                count;

    private long               groupId;

    List<ContactRecord>        items;

    public long getGroupId() {
        return groupId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
    }

    public void setItems(List<ContactRecord> items) {
        this.items = items;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public int getCount() {
        return count;
    }

    public List<ContactRecord> getItems() {
        return items;
    }

}
