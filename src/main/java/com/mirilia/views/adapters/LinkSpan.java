/*
 * Clickable span that does nothing on click and only styles its text with the app_body_link color
 * and no underline.
 */
package com.mirilia.views.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirilia.R;

class LinkSpan extends ClickableSpan
{
	final FeedListAdapter2 adapter;

	LinkSpan(FeedListAdapter2 adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget)
	{
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		ds.setColor(adapter.activity.getResources().getColor(R.color.app_body_link));
		// bgColor is taken from the invisible color resource, which replaces the paint's own
		// background color for the span.
		ds.bgColor = adapter.activity.getResources().getColor(R.color.invisible);
		ds.setUnderlineText(false);
	}
};
