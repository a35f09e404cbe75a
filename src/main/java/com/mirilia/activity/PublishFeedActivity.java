/*
 * On back, saves and exits through the base class, then still passes the key to it.
 */
package com.mirilia.activity;

import android.view.KeyEvent;

public class PublishFeedActivity extends PublishBaseActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
		}
		return super.onKeyDown(keyCode, event);
	}

}
