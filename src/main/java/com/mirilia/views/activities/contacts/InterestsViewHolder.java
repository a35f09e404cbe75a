/*
 * Caches the name label and checkbox of one interests row so recycled rows skip findViewById
 * lookups.
 */
package com.mirilia.views.activities.contacts;

import android.widget.CheckBox;
import android.widget.TextView;

class InterestsViewHolder {
    final InterestsActivity activity;
	TextView nameView;
	CheckBox checkBox;

	InterestsViewHolder(
			InterestsActivity activity) {
		this.activity = activity;
	}

}
