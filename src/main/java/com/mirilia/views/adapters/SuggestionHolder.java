/*
 * Keeps a suggestion row's title and feed-count views, stored as the row's tag.
 */
package com.mirilia.views.adapters;

import android.widget.TextView;

class SuggestionHolder {
	final SuggestionAdapter adapter;
	TextView title;
	TextView feedCount;
	
	SuggestionHolder(SuggestionAdapter adapter) {
		this.adapter = adapter;
	}
}
