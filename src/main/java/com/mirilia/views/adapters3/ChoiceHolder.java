/*
 * Caches a choice row's text view, found once per inflated row.
 */
package com.mirilia.views.adapters3;

import android.widget.TextView;

class ChoiceHolder {
	final ChoiceAdapter adapter;
	
	TextView textView;
	
	ChoiceHolder(ChoiceAdapter adapter) {
		this.adapter = adapter;
	}

}
