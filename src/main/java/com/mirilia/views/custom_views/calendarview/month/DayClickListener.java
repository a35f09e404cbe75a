/*
 * Callback that receives the clicked cell and its yyyy-MM-dd date.
 */
package com.mirilia.views.custom_views.calendarview.month;

import android.view.View;

public interface DayClickListener {
	public void onDayClick(View view, String day);
}
