/*
 * Holds what a feed row needs when it is bound: the address book model, the hosting activity and
 * an enabled flag from the constructor, plus a public ActionCallback listener that setListener
 * assigns afterwards.
 */
package com.mirilia.utils;

import android.app.Activity;
import android.view.View;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.feed.FeedCounter;

/**
 * 
 * @Description: 视图holder类
 * @class_name FeedItemHolder
 */
public class FeedItemHolder {

	public ActionCallback listener;
	private AddressBookDoc model = null;
	private int selectedIndex = -1;
	private boolean enabled;
	private Activity activity;

	public FeedItemHolder(AddressBookDoc model, Activity activity, boolean enabled) {
		super();
		this.model = model;
		this.activity = activity;
		this.enabled = enabled;
	}

	public void onBindView(View view, FeedCounter feedCounter) {
	}

	
	public void setListener(ActionCallback listener) {
		this.listener = listener;
	}
 

}
