package com.mirilia.model.feed;

import com.mirilia.model.contacts.ContactDetail;
import com.mirilia.model.location.Location2;

import java.util.List;

/**
 * Pairs a contact profile with a count and a list of Location2 entries. count is not tied to the
 * size of that list.
 */
public class FeedUserInfo {
	
	private int count;
	
	private ContactDetail profile;
	
	private List<Location2> imageItems;

	public ContactDetail getProfile() {
		return profile;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setProfile(ContactDetail profile) {
		this.profile = profile;
	}

	public void setImageItems(List<Location2> imageItems) {
		this.imageItems = imageItems;
	}

	public int getCount() {
		return count;
	}

	public List<Location2> getImageItems() {
		return imageItems;
	}

	// The nearby screen's names: type is the count (the contact's action type), contact the
	// profile and the feed list the image items.
	public void setType(int type) { setCount(type); }
	public ContactDetail getContact() { return profile; }
	public void setContact(ContactDetail contact) { setProfile(contact); }
	public List<Location2> getFeedList() { return imageItems; }
}
