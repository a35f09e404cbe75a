package com.mirilia.service.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.ServerApi;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.service.common.config.AppConfig;

public class LocationUploadThread extends Thread{
	private Context context;
	private AddressBookDoc userSession;
	private FeedLink location;
	
	public LocationUploadThread(FeedLink location, AddressBookDoc userSession, Context context) {
		this.context = context;
		this.userSession = userSession;
		this.location = location;
	}
		
	/**
	 * Sends the location only when the T queue is empty. Title and url are parsed as floats, so
	 * non-numeric text throws NumberFormatException, which run() catches.
	 */
	public synchronized void uploadLocation() {
		if (userSession.getQueueT().size() == 0) {
			userSession.getQueueT().offer(0);
			Integer locationResultCode;
			if (location != null ) {
				locationResultCode = ServerApi.setUserLocation(userSession.getContactUid(),
						Float.parseFloat(location.getTitle()), Float.parseFloat(location.getUrl()),
						location.getExtra(),location.getIconUrl());
				// A null result code throws on unboxing and also ends in run(). On 1,
				// AppConfig.functionPermissions is saved under "flag" in the private "modelswitch"
				// preferences.
				if (locationResultCode == 1) {
		 			SharedPreferences settings = context.getSharedPreferences("modelswitch", Context.MODE_PRIVATE);
		            SharedPreferences.Editor editor = settings.edit();
		            editor.putString("flag", AppConfig.functionPermissions);
		            editor.commit();
				}
			}
			userSession.getQueueT().poll();
		}
			// Key 13 holds the outcome: 1 on completion, 0 on exception; the first value written
			// is kept.
			if (!userSession.getCountMap().containsKey(13)) {
				userSession.getCountMap().put(13, 1);
			}			
	}
	
	public void run() {
		try {
			uploadLocation();
		} catch (Exception e) {
			if (!userSession.getCountMap().containsKey(13)) {
				userSession.getCountMap().put(13, 0);
			} 
			Integer queuePoll = userSession.getQueueT().poll();
			e.printStackTrace();
		}
	}
}
