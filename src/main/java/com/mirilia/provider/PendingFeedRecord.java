/*
 * Pairs an int id with an UnSendFeedInfo. getFeedInfo and getUnSendFeedInfo return the same
 * reference, and Java serialization of a record works only if that UnSendFeedInfo is serializable
 * too.
 */
package com.mirilia.provider;

import com.mirilia.model.feed.UnSendFeedInfo;

import java.io.Serializable;

public class PendingFeedRecord implements Serializable {

	private int id;
	private UnSendFeedInfo unSendFeedInfo;
	
	public PendingFeedRecord(int id, UnSendFeedInfo unSendFeedInfo){
		this.id = id;
		this.unSendFeedInfo = unSendFeedInfo;
	}

	public int getId() {
		return id;
	}
	
	public UnSendFeedInfo getFeedInfo() {
		return unSendFeedInfo;
	}

	public UnSendFeedInfo getUnSendFeedInfo() {
		return unSendFeedInfo;
	}
	


	
	
	
}
