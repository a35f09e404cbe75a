/*
 * Gives a plain View.OnClickListener the link styling of LinkSpan; taps on the span and on a view
 * are both forwarded to that listener.
 */
package com.mirilia.views.adapters;

import android.view.View;

class DelegatingLinkSpan extends LinkSpan implements
		View.OnClickListener
{
	private final View.OnClickListener listener;

	public DelegatingLinkSpan(FeedListAdapter2 adapter, View.OnClickListener listener)
	{
		super(adapter);
		this.listener = listener;

	}

	@Override
	public void onClick(View view)
	{
		listener.onClick(view);
	}
}
