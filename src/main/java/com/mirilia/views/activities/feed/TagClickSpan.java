/*
 * A highlighted clickable text span that forwards each click to the View.OnClickListener given at
 * construction, passing the activity on to HighlightClickableSpan.
 */
package com.mirilia.views.activities.feed;

import android.view.View;

class TagClickSpan extends HighlightClickableSpan implements
		android.view.View.OnClickListener {
	final CommentActivity activity;
	private final View.OnClickListener listener;

	public TagClickSpan(CommentActivity activity, View.OnClickListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		this.listener.onClick(v);
	}
}
