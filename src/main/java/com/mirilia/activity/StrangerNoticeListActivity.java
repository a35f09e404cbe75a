/*
 * Notice list that shows only stranger notices; it reuses NoticeListActivity and overrides only
 * loading, refresh and back handling.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.mirilia.R;

import java.util.List;

public class StrangerNoticeListActivity extends NoticeListActivity {

    @Override
    protected List loadNotices() {
		// Replaces the inherited notices field and returns that same list, so the caller and the
		// field hold the same data.
		notices = noticeHelper.getStrangerNotices();
		return notices;
	}

	@Override
	protected void refreshList() {
		// The list is reloaded on the calling thread before the message is sent.
		loadNotices();
    	Message msg = refreshHandler.obtainMessage();
    	// Code 5 is the message refreshHandler receives once the stranger notices are reloaded.
    	msg.what = 5;
    	refreshHandler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes the screen with a right-slide transition and is consumed;
		// repeats go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
