package com.mirilia.views.adapters3;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Runs once, before the next draw. Text over 4 lines, outside compact mode, is collapsed to 4
 * lines once and gets the expand button. expanded starts true, meaning the collapse has not
 * yet happened.
 */
class ExpandTextListener implements ViewTreeObserver.OnPreDrawListener {

	final FeedAdapter adapter;
	final TextView textView;
	final TextView expandButton;
	boolean expanded;

	ExpandTextListener(FeedAdapter feedAdapter, TextView textView, TextView expandButton) {
		adapter = feedAdapter;
		this.textView = textView;
		this.expandButton = expandButton;
		expanded = true;
	}

	public boolean onPreDraw() {
		int nLines = textView.getLineCount();
		if (nLines > 4 && !adapter.compactMode) {
			expandButton.setOnClickListener(new ExpandClickListener(this, nLines));
			if (expanded) {
				expanded = false;
				expandButton.setVisibility(View.VISIBLE);
				textView.setMaxLines(4);
			}
		} else {
			expandButton.setVisibility(View.GONE);
			expandButton.setOnClickListener(null);
		}
		// Removed after its first run, so listeners of earlier binds do not pile up. Returning true
		// lets the draw go ahead.
		textView.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}

}
