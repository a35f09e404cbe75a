/*
 * Runs a friend request for one contact in the background and reports the outcome to the Handler.
 * If the first contact's uid is already in the local address book, it sends a friend request to
 * that friend id. Otherwise it asks the server to add the given contacts. Both paths yield a
 * ContactSearch, and message what is 1 only when that result is non-null with a nonzero total.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.utils.TaskThread;

import java.util.ArrayList;
import java.util.List;

public class ContactQueryTask extends TaskThread {

    private String keyword;
    private int type;
    private List<Contact> contacts;
    private AddressBookDoc contactStore;

    public ContactQueryTask(int type, String keyword, List<Contact> contacts, AddressBookDoc contactStore,
                            Handler handler) {
        this.type = type;
        this.keyword = keyword;
        this.contacts = contacts;
        this.handler = handler;
        this.contactStore = contactStore;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        // Only the first contact is checked, so the list must hold at least one entry; an empty
        // list throws IndexOutOfBoundsException here.
        Contact existedContact = contactStore.getContactByUid(contacts.get(0).getUid());
        if (existedContact != null) {
            // 好友已经存在
            ContactSearch response = new ContactSearch();
            response.setTotal(ServerApi.sendFriendRequest(type, existedContact.getFriendId(), keyword));
            response.setContacts(new ArrayList<Contact>());
            msg.obj = response;
        } else {
            // 添加好友
            msg.obj = ServerApi.addFriends(type, keyword, contacts);
        }
        if (msg.obj == null || ((ContactSearch) msg.obj).getTotal() == 0) {
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            msg.what = 1;
            handler.sendMessage(msg);
        }

    }
}
