package com.mirilia.common.utils.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Signs the user in to Facebook through ShareSDK for FacebookBindActivity and reads the profile.
 * Reports to the handler: what 2 signed in (obj: the Facebook user id), what 3 profile read (obj:
 * its fields), what 4 sign-in failed or was cancelled.
 */
public class FacebookHelper implements PlatformActionListener {

	public static final int SIGNED_IN = 2;
	public static final int PROFILE_READ = 3;
	public static final int FAILED = 4;

	private final Handler handler;
	private final Facebook facebook;

	public FacebookHelper(Context context, Handler handler) {
		this.handler = handler;
		this.facebook = new Facebook(context.getApplicationContext());
		facebook.setPlatformActionListener(this);
	}

	public void authorize() {
		facebook.authorize();
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == 1) {
			send(SIGNED_IN, facebook.getDb().getUserId());
			// The profile comes back through this listener as action 8.
			facebook.showUser(null);
		} else if (action == 8) {
			send(PROFILE_READ, res);
		}
	}

	public void onError(Platform platform, int action, Throwable t) {
		send(FAILED, t);
	}

	public void onCancel(Platform platform, int action) {
		send(FAILED, null);
	}

	private void send(int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}
}
