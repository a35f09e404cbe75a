package com.mirilia.views.adapters3;

import android.view.View;

/**
 * Shows the text at its measured line count and hides the button. Setting
 * expanded to false stops onPreDraw from collapsing the text again.
 */
class ExpandClickListener implements android.view.View.OnClickListener {

	final ExpandTextListener parentListener;
	final int maxLines;

	ExpandClickListener(ExpandTextListener expandTextListener, int lines) {
		parentListener = expandTextListener;
		maxLines = lines;
	}

	public void onClick(View view) {
		parentListener.expanded = false;
		parentListener.textView.setMaxLines(maxLines);
		parentListener.expandButton.setVisibility(View.GONE);
		parentListener.expandButton.setOnClickListener(null);
	}
}
