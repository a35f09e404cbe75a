/*
 * Caches a day cell's two text views; it is stored as the cell's tag.
 */
package com.mirilia.views.custom_views.calendarview.adapter;

import android.widget.TextView;

class DayViewHolder {
	TextView labelText;
	TextView dayText;
}
