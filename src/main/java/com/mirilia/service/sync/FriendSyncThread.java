package com.mirilia.service.sync;

import android.content.Context;
import android.content.Intent;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.SimpleContact;
import com.mirilia.model.contacts.ContactStats;
import com.mirilia.model.response.RecordPage;
import com.mirilia.provider.RecommendDBService;

import java.util.List;

/**
 * Fetches pushed friend records and stores each new one in RecommendDBService.
 */
public class FriendSyncThread extends Thread{
	private Context context;
	private AddressBookDoc userSession;
	private RecommendDBService contactStore;
	private RecordPage contactResponse;			
	private List<ContactStats> contacts;
	
	public FriendSyncThread(AddressBookDoc userSession, Context context) {
		this.context = context;
		this.userSession = userSession;
		contactStore = RecommendDBService.getInstance(userSession.getContactUid(), context);
	}	
	
	public synchronized void syncContacts() {
		// The S queue is a busy marker: the sync runs only when it is empty and holds one entry
		// until the poll below.
		if (userSession.getQueueS().size() == 0) {
			userSession.getQueueS().offer(0);
			contactResponse = ServerApi.getPushFriends(userSession.getContactUid());
			if( contactResponse != null  && contactResponse.getTotal() == 1)  {
				if (contactResponse.getRecords() != null ) {
					contacts = contactResponse.getRecords();
					for (int i = 0;i < contacts.size(); i++) {
						// Only records with an unread count of 1 are considered. A record is
						// inserted only when its getMessageCount value matches no contact in the
						// session or the store, so repeated syncs do not add duplicates.
						if (contacts.get(i).getUnreadCount() == 1) {
							contactStore = RecommendDBService.getInstance(userSession.getContactUid(), context);
							if (userSession.getContactByUid(contacts.get(i).getMessageCount()) == null
									&& contactStore.findByUid(contacts.get(i).getMessageCount()) == null) {
								SimpleContact simpleContact = new SimpleContact(0, contacts.get(i).getMessageCount(),2,contacts.get(i).getLabel(),"");
								simpleContact.setName(contacts.get(i).getLabel());
								simpleContact.setLastName(contacts.get(i).getLabel());
								simpleContact.setHeadPic(contacts.get(i).getDescription());
								simpleContact.setResource(2);
								contactStore.insert(simpleContact);								
							}
						}
					}
			    	// Sent whenever the record list is non-null, even if nothing was inserted.
			    	Intent intent = new Intent();
		    		intent.setAction("android.intent.action.noticecount");
		    		context.sendBroadcast(intent);
				}
			}
			
			userSession.getQueueS().poll();	
		}
		
		// Key 12 holds the outcome: 1 on completion, 0 from run() on an exception, never
		// overwritten once present.
		if (!userSession.getCountMap().containsKey(12)) {
			userSession.getCountMap().put(12, 1);
		}			
}
	
	public void run() {
		try {
			syncContacts();
		} catch (Exception e) {
			if (!userSession.getCountMap().containsKey(12)) {
				userSession.getCountMap().put(12, 0);
			} 
			userSession.getQueueS().poll();
			e.printStackTrace();
		}
	}
}
