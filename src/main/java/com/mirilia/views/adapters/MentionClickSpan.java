/*
 * Clickable mention span that draws like MentionSpan2 but forwards taps to the listener supplied
 * by FeedItemAdapter, which opens the mentioned contact.
 */
package com.mirilia.views.adapters;

import android.view.View;
import android.view.View.OnClickListener;

class MentionClickSpan extends MentionSpan2 implements OnClickListener {
	final FeedItemAdapter adapter2;

	public MentionClickSpan(FeedItemAdapter adapter, OnClickListener onClick) {
		super(adapter);
		this.adapter2=adapter;
		this.clickListener = onClick;

	}

	private final OnClickListener clickListener;

	@Override
	public void onClick(View view) {
		this.clickListener.onClick(view);
	}
	
}
