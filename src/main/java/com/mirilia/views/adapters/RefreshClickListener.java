package com.mirilia.views.adapters;

import android.view.View;
import android.view.View.OnClickListener;

public class RefreshClickListener implements OnClickListener {
	final BasePlayerAdapter adapter;

	public RefreshClickListener(BasePlayerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Engine call pause() runs before message 100 is posted to loadingHandler.
		adapter.getPlayerEngine().pause();
		adapter.loadingHandler.sendEmptyMessage(100);
	}
}
