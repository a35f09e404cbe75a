package com.mirilia.common.utils.data;

import android.content.Context;

import com.mirilia.addressbook.AddressBookListener;
import com.mirilia.model.contacts.Contact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's data as the older screens reach it (AppApplication.getDataStore()).
 * AddressBookDoc extends it, so both names stand for the one store.
 */
public abstract class AppDataStore {

	/** Set by AddressBookDoc from its own option sets. */
	public DisplayImageOptions imageOptions;
	public DisplayImageOptions displayOptions;

	private CopyOnWriteArrayList chatRoomMessages = new CopyOnWriteArrayList();
	private int chatRoomUnreadCount;
	private final Map<DataChangeListener, AddressBookListener> dataChangeListeners = new HashMap<>();

	public abstract int getUserId();

	public abstract int getToken();

	public abstract int getDatabase();

	public abstract int getAccount();

	public abstract Contact getCurrentContact();

	public abstract void refresh();

	public abstract void refreshContacts();

	public abstract List<Contact> getContacts();

	public abstract List<Contact> getFriends();

	public abstract void addListener(AddressBookListener listener);

	public abstract void removeListener(AddressBookListener listener);

	public abstract Contact getContactByUid(long uid);

	public abstract Context getContext();

	/** The listener hears of every change and refresh of the contacts. */
	public void addDataChangeListener(final DataChangeListener listener) {
		AddressBookListener wrapper = new AddressBookListener() {
			public void onUserChanged(int uid) {
				listener.onDataChanged();
			}

			public void onDataRefresh() {
				listener.onDataChanged();
			}
		};
		dataChangeListeners.put(listener, wrapper);
		addListener(wrapper);
	}

	public void removeDataChangeListener(DataChangeListener listener) {
		AddressBookListener wrapper = dataChangeListeners.remove(listener);
		if (wrapper != null) {
			removeListener(wrapper);
		}
	}

	/** Messages of the chat room, kept while the app runs. */
	public CopyOnWriteArrayList getChatRoomMessages() {
		return chatRoomMessages;
	}

	public void setChatRoomMessages(CopyOnWriteArrayList messages) {
		this.chatRoomMessages = messages;
	}

	public void setChatRoomUnreadCount(int count) {
		this.chatRoomUnreadCount = count;
	}
}
