package com.mirilia.addressbook;

/** receives change notifications from the address book */
public interface AddressBookListener {

	/**
	 * notify the listener that a contact has been modified
	 * 
	 * @param uid
	 *            user identifier for the contact affected
	 */
	public void onUserChanged(int uid);

	/** notify the listener that all data has been refreshed */
	public void onDataRefresh();

}
