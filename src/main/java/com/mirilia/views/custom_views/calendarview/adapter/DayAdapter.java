/*
 * Turns a month's list of "yyyy-MM,day" strings into grid cells, one per position, and keeps each
 * cell's DayViewHolder in its tag so reused cells skip the lookups. getView pads the day to two
 * digits so the cell's date can be compared with the yyyy-MM-dd strings for today, minDate,
 * startDate and endDate. Those comparisons set the text colour, background and label. Start and
 * end cells are also published through the static startView and endView and the startDay and
 * endDay fields.
 */
package com.mirilia.views.custom_views.calendarview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayAdapter extends BaseAdapter{

    /**
     * Static, so every DayAdapter shares it and it holds whichever start cell was bound last;
     * endView works the same way for the end cell.
     */
    public static View startView;
    public static View endView;
	private Context context;
	private List<String> items;

	private String minDate;
	private String startDate;
	private String endDate;

	public String startDay;
	public String endDay;

	/**
	 * Computed once when the class loads, so it stays fixed for the life of the process.
	 */
	private static String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Equals 86,400,000 and turns a millisecond gap into whole days.
	 */
	private long oneDayMillis = 1000 * 60 * 60 * 24;

	public DayAdapter(Context context, List<String> items, String minDate, String startDate, String endDate) {
		this.context = context;
		this.items = items;
		this.minDate = minDate;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
    public String getEntry(int position) {
        return items.get(position);
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getEntry(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		DayViewHolder holder ;

		if (convertView == null) {
			holder = new DayViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_day, null);
			holder.labelText = (TextView) convertView.findViewById(R.id.tv_day_label);
			holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
			convertView.setTag(holder);
		} else {
			holder = (DayViewHolder) convertView.getTag();
		}

		// Each entry is "yyyy-MM,day"; blank cells are " , "
		String str = getEntry(position);
		String[] dateArray = str.split(",");
		holder.dayText.setText(dateArray[1]);
		// Positions 0, 6, 7, 13 and so on are the first and last cells of each seven-cell row;
		// MyCalendar starts each row on Sunday, so these are Sundays and Saturdays.
		if ((position+1)%7 == 0 || position%7 == 0) {
			holder.dayText.setTextColor(context.getResources().getColor(R.color.day_red_color));
		}
		// A blank cell " , " splits into two " " parts, so it skips all date matching.
		if (!dateArray[1].equals(" ")) {
			String date = dateArray[1];
			// Pads single digits, so "yyyy-MM,5" becomes "yyyy-MM-05" and matches the yyyy-MM-dd
			// strings compared below.
			if (Integer.parseInt(dateArray[1])<10) {
				date = "0" + dateArray[1];
			}
			
			if ((dateArray[0] + "-" + date).equals(today)) {
			}

			// An empty startDate means no start is chosen; a match paints the cell, shows the
			// start label and records the view and day.
			if (!"".equals(startDate) && (dateArray[0] + "-" + date).equals(startDate)) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.day_blue_bg_color));
				holder.dayText.setTextColor(Color.WHITE);
				holder.dayText.setText(dateArray[1]);
				holder.labelText.setText(context.getString(R.string.start));
				holder.labelText.setVisibility(View.VISIBLE);
				startView = convertView;
				startDay = dateArray[1];
			}

			if (!"".equals(endDate) && (dateArray[0] + "-" + date).equals(endDate)) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.day_blue_bg_color));
				holder.dayText.setTextColor(Color.WHITE);
				holder.dayText.setText(dateArray[1]);
				holder.labelText.setText(context.getString(R.string.end));
				holder.labelText.setVisibility(View.VISIBLE);
				endView = convertView;
				endDay = dateArray[1];
			}

			try {

				// Both sides use the same pattern; a ParseException from either is only logged,
				// and the colours set above stay.
				if (dateFormat.parse(dateArray[0] + "-" + date).getTime() < dateFormat.parse(minDate).getTime()) {
					holder.dayText.setTextColor(context.getResources().getColor(R.color.font_color_gren));
				}
				
				// Both dates parse to midnight, so the gap divides into whole days: a cell 31 days
				// after today is recoloured, and one 30 days after is not.
				if (((dateFormat.parse(dateArray[0] + "-" + date).getTime() - dateFormat.parse(today).getTime()) /
						oneDayMillis) > 30) {
					holder.dayText.setTextColor(context.getResources().getColor(R.color.font_color_gren));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}
}
