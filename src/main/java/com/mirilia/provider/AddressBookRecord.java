/*
 * Pairs an integer id with one ServicePushTimesTamp. The id's default of 0 is always overwritten
 * by the constructor, and getTimestamp, getPushTime and getLastVisit all return that same
 * timestamp object.
 */
package com.mirilia.provider;

import com.mirilia.model.contacts.ServicePushTimesTamp;

import java.io.Serializable;

public class AddressBookRecord implements Serializable{
	private Integer id = 0;
	private ServicePushTimesTamp timestamp;
	
	public AddressBookRecord(Integer id, ServicePushTimesTamp timestamp) {
		this.id = id;
		this.timestamp = timestamp;
		
	}

	public ServicePushTimesTamp getTimestamp() {
		return timestamp;
	}

	public ServicePushTimesTamp getPushTime() {
		return timestamp;
	}

	public ServicePushTimesTamp getLastVisit() {
		return timestamp;
	}

	public Integer getId() {
		return id;
	}
	
}
