/*
 * Mention-colored span that is also a view click listener, forwarding every tap to the wrapped
 * delegate.
 */
package com.mirilia.views.adapters;

import android.view.View;

class WrapperSpanClickListener extends MentionSpan implements View.OnClickListener 
{
    final FeedListAdapter2 owner3;
	private final View.OnClickListener delegate;

	public WrapperSpanClickListener(FeedListAdapter2 owner, View.OnClickListener delegate)
	{
		super(owner);
		this.owner3 = owner;
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v)
	{
		delegate.onClick(v);
	}
}
