package com.mirilia.common.helper;

import android.content.Context;

import com.mirilia.common.entity.ContactEvent;

/** The user's last known location, as ContactHelper reads it. */
public class SessionHelper {

	private final ContactHelper helper;

	private SessionHelper(ContactHelper helper) {
		this.helper = helper;
	}

	public static SessionHelper getInstance(Context context) {
		return new SessionHelper(ContactHelper.getInstance(context));
	}

	public ContactEvent getSession() {
		return helper.getCurrentEvent();
	}
}
