/*
 * Bundles two ids, a resource code and its uid, and read and expire flags with a SimpleContact.
 * The constructor also copies isRead and expire into that SimpleContact, so it changes the object
 * passed in and needs it to be non-null.
 */
package com.mirilia.provider;

import com.mirilia.model.contacts.SimpleContact;

import java.io.Serializable;

public class ContactItem implements Serializable{

	private Long userId;
	private Long uid;
	private int resource;
	private long resourceUid;
	private SimpleContact simpleContact;
	private int isRead;
	private int expire;
	
	public ContactItem(Long userId,Long uid, int resource, long resourceUid,
			SimpleContact simpleContact, int isRead,int expire) {
		this.userId = userId;
		this.uid = uid;
		this.resource = resource;
		this.resourceUid = resourceUid;
		this.simpleContact = simpleContact;
		this.isRead = isRead;
		this.simpleContact.setIsRead(isRead);
		this.simpleContact.setExpire(expire);
		this.expire = expire;
	}
	
	public SimpleContact getSimpleContact() {
		return simpleContact;
	}

	public Long getUid() {
		return uid;
	}
	

}
