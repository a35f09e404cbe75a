/*
 * Shows one or two month calendars and collects a check-in day, then a check-out day, returning
 * both as "yyyy-MM-dd" strings. onCreate reads the earliest selectable day and any earlier in and
 * out days from the extras. showCalendars then adds one MyCalendar per month from
 * computeCalendarMonths, and each calls back onDayClick. The first valid tap sets checkInDate, a
 * second tap on the same day clears it, and a later tap sets checkOutDate, puts "check-in" and
 * "check-out" in the result and finishes. Views of the earlier selection are reset through the
 * static DayAdapter.startView and endView.
 */
package com.mirilia.views.activities.ota;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.custom_views.calendarview.adapter.DayAdapter;
import com.mirilia.views.custom_views.calendarview.month.DayClickListener;
import com.mirilia.views.custom_views.calendarview.month.MyCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDateActivity extends Activity implements DayClickListener {
	private MyCalendar calendar;
	SimpleDateFormat dateFormat;
	private String startDate;
	private String inDay;
	private String outDay;
	private LinearLayout calendarContainer;
	String today;

	private void initViews(){
		calendarContainer = (LinearLayout)findViewById(R.id.calendar_container);
		closeButton = (TextView)findViewById(R.id.tv_back);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		statusView = (TextView)findViewById(R.id.status);
	}


	private void showCalendars(){
		List<String> dates = computeCalendarMonths();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		for(int i =0;i<dates.size();i++){
			calendar = new MyCalendar(this);
			calendar.setLayoutParams(layoutParams);
			Date d = null;
			try {
				d = dateFormat.parse(dates.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A non-empty earlier check-in and check-out are passed to every calendar so they
			// appear marked.
			if(!"".equals(inDay)){
				calendar.setStartDate(inDay);
			}
			if(!"".equals(outDay)){
				calendar.setEndDate(outDay);
			}
			calendar.setMinDate(startDate);
			// If parsing failed, d stays null and is passed on as is.
			calendar.setDate(d);

			calendar.setListener(this);
			calendarContainer.addView(calendar);
		}
	}

	private String checkInDate;
	private String checkOutDate;
	private TextView statusView;
	private TextView closeButton;

	/**
	 * Returns startDate, plus the day 30 days later when that day falls in another month. Example:
	 * starting on day 15 of a 30-day month, adding 30 days lands in the next month, so two entries
	 * are returned. Starting on day 1 of a 31-day month stays in that month and gives one entry.
	 */
	public List<String> computeCalendarMonths(){
		List<String> dates = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		try {
			dates.add(startDate);
			c.setTime(dateFormat.parse(startDate));
			int m = c.get(Calendar.MONTH)+1;
			c.add(Calendar.DATE, 30);
			int m2 = c.get(Calendar.MONTH)+1;
			if(m!=m2){
				dates.add(dateFormat.format(c.getTime()));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dates;
	}
	/**
	 * 24*3600*1000 is 86,400,000 ms, which fits in an int.
	 */
	long oneDayMillis = 24*3600*1000;

	@Override
	public void onDayClick(View v, String date) {
		try {
			// Ignores taps before startDate or more than 30 whole days after today. Integer
			// division truncates, so day 30 is still accepted and day 31 is not.
			if(dateFormat.parse(date).getTime() < dateFormat.parse(startDate).getTime() ||
					(dateFormat.parse(date).getTime() - dateFormat.parse(today).getTime())/oneDayMillis >30){
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The earlier check-in view is repainted plain only while no new check-in has been picked
		// on this screen.
		if(!"".equals(inDay)){
			if(TextUtil.isEmpty(checkInDate)){
				DayAdapter.startView.setBackgroundColor(Color.WHITE);
				((TextView)DayAdapter.startView.findViewById(R.id.tv_day)).setTextColor(getResources().getColor(R.color.grey_8));
			}
		}
		if(!"".equals(outDay)){
			if(TextUtil.isEmpty(checkOutDate)){
				DayAdapter.endView.setBackgroundColor(Color.WHITE);
				((TextView)DayAdapter.endView.findViewById(R.id.tv_day)).setTextColor(getResources().getColor(R.color.grey_8));
			}
		}
		String day = date.split("-")[2];
		// Strips the leading zero of days 01 to 09, so "07" becomes "7". Days 10 and up keep their
		// digits, so "20" is left as it is.
		if(Integer.parseInt(day)<10){
			day = date.split("-")[2].replace("0", "");
		}
		TextView dayTextView = ((TextView)v.findViewById(R.id.tv_day));
		TextView statusTextView = ((TextView)v.findViewById(R.id.tv_day_label));

		if(checkInDate==null||checkInDate.equals("")){
			// set check in
			v.setBackgroundColor(Color.parseColor("#33B5E5"));
			dayTextView.setTextColor(Color.WHITE);
			dayTextView.setText(day);
			statusTextView.setText(getString(R.string.tag_check_in));
			statusTextView.setVisibility(View.VISIBLE);
			statusView.setText(getString(R.string.select_your_checkout));
			checkInDate = date;
		}else if(checkInDate.equals(date)){
			v.setBackgroundColor(Color.WHITE);
			dayTextView.setText(day);
			dayTextView.setTextColor(getResources().getColor(R.color.grey_8));
			statusTextView.setText("");
			// Clearing to "" rather than null still passes the empty test above, so the next tap
			// sets a new check-in.
			checkInDate = "";
			statusView.setText(getString(R.string.select_your_checkin));
		}else{
			try{
				// A day before check-in is rejected with a toast and check-in stays as it was. A
				// tap on the check-in day itself never reaches here, since the branch above
				// handles it.
				if(dateFormat.parse(date).getTime()<dateFormat.parse(checkInDate).getTime()){
					v.setBackgroundColor(Color.WHITE);
					dayTextView.setTextColor(getResources().getColor(R.color.grey_8));
					ToastUtil.showToast(this, getString(R.string.invalid_date), Toast.LENGTH_SHORT);
					return;
				}				
			}catch (ParseException e) {
				e.printStackTrace();
			}
			// set check out
			v.setBackgroundColor(Color.parseColor("#33B5E5"));
			dayTextView.setTextColor(Color.WHITE);
			dayTextView.setText(day);
			statusTextView.setText(getString(R.string.tag_check_out));
			statusTextView.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
			checkOutDate = date;
			Intent res = new Intent();
			res.putExtra("check-in", checkInDate);
			res.putExtra("check-out", checkOutDate);
			setResult(RESULT_OK, res);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date);
		inDay = getIntent().getExtras().getString("sp_inday");
		outDay = getIntent().getExtras().getString("sp_outday");
		startDate = getIntent().getExtras().getString("start_date");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// today uses the same pattern, so the 30-day limit compares one midnight to another.
		today = dateFormat.format(new Date());
		initViews();
		showCalendars();
	}
}
