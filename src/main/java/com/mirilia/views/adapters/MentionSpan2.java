/*
 * Base span for @mentions in feed comments; its own onClick does nothing, so only subclasses act
 * on taps.
 */
package com.mirilia.views.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirilia.R;

class MentionSpan2 extends ClickableSpan {
	final FeedItemAdapter adapter;

	MentionSpan2(FeedItemAdapter adapter) {
		this.adapter = adapter;
	}



	/**
	 * Paints the span in the activity's pf_blue_crayon color without underline, replacing
	 * ClickableSpan's default link look.
	 */
	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(adapter.activity
				.getResources().getColor(R.color.pf_blue_crayon));
		textPaint.setUnderlineText(false);
	}

	@Override
	public void onClick(View view) {
		
	}
}
