package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.utils.log.AppLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes every session contact to ContactDao, then records friendSyncTime as the friend push time.
 */
public class AddressBookSyncThread extends Thread{
	private Context context;
	private AddressBookDoc userSession;
	private ContactDao contactStore;
	private long friendSyncTime;
	private ServicePushTimeDBService userStore;	
	private SyncCallback callback;
	
	public AddressBookSyncThread(long friendSyncTime, AddressBookDoc userSession, Context context) {
		this.friendSyncTime = friendSyncTime;
		this.context = context;
		this.userSession = userSession;
		contactStore = ContactDao.getInstance(userSession.getContactUid(), context);
	}	
	
	public AddressBookSyncThread(SyncCallback callback, long friendSyncTime, AddressBookDoc userSession, Context context) {
		this(friendSyncTime,userSession,context);
		this.callback = callback;
	}
	
	public synchronized void saveAddressBook() {
		CopyOnWriteArrayList<Contact> contacts = userSession.getContacts();
		AppLog.info("free", "saveLocalAddressBook start"+System.currentTimeMillis());
		
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = contacts.get(i);
			contactStore.saveContact(new DBContact(contact.getUid(), contact));
		}
		AppLog.info("free", "saveLocalAddressBook end"+System.currentTimeMillis());
	
		// The friend time is saved only after all contacts are written, so a failure part-way
		// leaves the previous time stored.
		userSession.getFriendPushTimesTamp().setFriendCTime(friendSyncTime);
		userStore = ServicePushTimeDBService.getInstance(userSession.getContactUid(), context);
		AddressBookRecord tsRec = new AddressBookRecord(0, userSession.getFriendPushTimesTamp());
		userStore.savePushTimestamp(tsRec);
		
		if (!userSession.getCountMap().containsKey(3)) {
			userSession.getCountMap().put(3, 1);
		}
		// The J queue is polled before the callback, so it is already released when onSyncFinished
		// runs. The callback gets 1 here and 0 from run() on failure.
		Integer queuePoll = userSession.getQueueJ().poll();

		if (callback != null) {
			callback.onSyncFinished(1);
		}
	}
	
	/**
	 * On failure the J queue is still polled, but the count map is not written.
	 */
	public void run() {
		try {
			saveAddressBook();
		} catch (Exception e) {
			Integer queuePoll = userSession.getQueueJ().poll();
			if (callback != null) {
				callback.onSyncFinished(0);
			}
			e.printStackTrace();
		}
	}
}
