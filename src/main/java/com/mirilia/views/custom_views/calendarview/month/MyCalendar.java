/*
 * Shows one month as a titled grid of day cells. setDate stores the month and calls refresh, which
 * rebuilds items with fillDays and inflates the layout again. refresh then hands items and the
 * current minDate, startDate and endDate to a new DayAdapter. The other setters only store values,
 * so they must be called before setDate to affect what is shown. Clicking a non-blank cell passes
 * its yyyy-MM-dd date to the DayClickListener.
 */
package com.mirilia.views.custom_views.calendarview.month;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.views.custom_views.MyGridView;
import com.mirilia.views.custom_views.calendarview.adapter.DayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCalendar extends LinearLayout {
    
    /**
     * Static, so every MyCalendar uses the context given to the most recently built instance.
     */
    private static Context context;
    private List<String> items;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
    private Date date;

	/**
	 * An empty string means nothing is chosen; DayAdapter checks for it.
	 */
	private String startDate = "";
	private String endDate = "";
	private String minDate;

	private DayAdapter adapter;

	DayClickListener listener;
    
    public MyCalendar(Context contex) {
        super(contex);

        MyCalendar.context = contex;

    }

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);

        MyCalendar.context = context;

    }

    private int getMaxDayOfMonth(Calendar cal) {
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String formatTwoDigits(int i) {

        return i < 10 ? "0" + i : "" + i;

    }

    private void refresh() {

        // A fresh list is needed because fillDays adds nothing when items is null.
        items = new ArrayList<String>();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.set(Calendar.DAY_OF_MONTH, 1);

        int weekDay = getLeadingBlanks(cal);

        // Calendar.MONTH is zero-based, hence the +1; formatTwoDigits makes the month part two
        // digits, for example "03".
        fillDays(weekDay, getMaxDayOfMonth(cal), cal.get(Calendar.YEAR) + "-" + formatTwoDigits(cal.get(Calendar.MONTH) + 1));

        removeAllViews();
        // attachToRoot is true, so the layout is added to this view and v is this view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_month_view, this, true);
        TextView currDate = (TextView) v.findViewById(R.id.tv_curr_month);
        TextView tvYear = (TextView) v.findViewById(R.id.tv_year);
        currDate.setText(monthFormat.format(date));

        // Show the year only for months after the current year
        if (cal.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)) {
	        tvYear.setVisibility(View.VISIBLE);
	        tvYear.setText(cal.get(Calendar.YEAR) + "");
        }

        MyGridView grid = (MyGridView) v.findViewById(R.id.gv_calendar);
		adapter = new DayAdapter(context, items, minDate, startDate, endDate);
        grid.setAdapter(adapter);
        grid.setFocusable(false);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                
             // Rebuilds the same yyyy-MM-dd string that DayAdapter matches; blank cells are
             // ignored, and with a null listener the click is dropped.
             String[] row = ((String) parent.getAdapter().getItem(position)).split(",");

				String selectedDay = row[1];
				if (!" ".equals(selectedDay)) {
					if (Integer.parseInt(row[1]) < 10) {
						selectedDay = "0" + row[1];
					}
					String selectedGridDate = row[0] + "-" + selectedDay;
					if (listener != null) {
						listener.onDayClick(view, selectedGridDate);
					}
				}
            }
        });
    }

    private void fillDays(int weekDay, int maxDay, String year_month) {

        if (items != null) {
            items.clear();
        } else {
            return;
        }

        // Blank cells before the first day of the month
        for (int i = 0; i < weekDay; i++) {

            items.add(" , ");

        }

        for (int i = 1; i <= maxDay; i++) {

            items.add(year_month + "," + String.valueOf(i));

        }

    }

	private int getLeadingBlanks(Calendar cal) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month starting on a Wednesday (4) gets 3
		// blank cells; with 30 days that makes 33 items.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public void setListener(DayClickListener listener) {
		this.listener = listener;
	}

	public void setStartDate(String start) {
		startDate = start;
	}

	public void setDate(Date date) {
		this.date = date;
		refresh();
	}

	public void setEndDate(String end) {
		endDate = end;
	}

	public void setMinDate(String minDate) {
		this.minDate = minDate;
	}
}
