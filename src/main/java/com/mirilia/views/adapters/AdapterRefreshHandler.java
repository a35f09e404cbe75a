/*
 * Redraws the wrapped BasePlayerAdapter on every message it handles and ignores the message's
 * contents.
 */
package com.mirilia.views.adapters;

import android.os.Handler;
import android.os.Message;

public class AdapterRefreshHandler extends Handler {
	final BasePlayerAdapter adapter;

    public AdapterRefreshHandler(BasePlayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}

}
