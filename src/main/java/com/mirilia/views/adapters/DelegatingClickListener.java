/*
 * Lets any View.OnClickListener act as the NameClickSpan built for the adapter: span clicks and
 * view clicks both go straight to the wrapped listener.
 */
package com.mirilia.views.adapters;

import android.view.View;

class DelegatingClickListener extends NameClickSpan implements
			View.OnClickListener
	{
		final FeedListAdapter2 adapter;
		private final View.OnClickListener listener;

		public DelegatingClickListener(FeedListAdapter2 adapter, View.OnClickListener listener)
		{
			super(adapter);
			this.adapter = adapter;
			this.listener = listener;

		}

		@Override
		public void onClick(View view)
		{
			// The wrapped listener is called without a null check, so the constructor needs a
			// non-null one.
			listener.onClick(view);
		}
	}
