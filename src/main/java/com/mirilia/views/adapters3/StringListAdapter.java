/*
 * Lists strings as rows with a label and an icon. Two location entries, matched by exact text
 * against string resources, get orange text, and only the limit-location entry shows the icon.
 * Each row caches its views in a StringListViewHolder in its tag.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private Activity activity;
	/**
	 * Label colours taken from the most recently inflated row, used to restore ordinary rows after
	 * a highlighted one.
	 */
	private ColorStateList defaultLabelColors;

	public StringListAdapter(Activity activity, ArrayList<String> items) {
		this.activity = activity;
		this.items = items;
	}
	
	/**
	 * Empties and refills the list passed to the constructor rather than replacing it, so that
	 * caller's list changes too. Passing that same list instance leaves it empty, because clear
	 * runs before addAll.
	 */
	public void setItems(ArrayList<String> areas) {

		if(items!=null){
			items.clear();
		}
		this.items.addAll(areas);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringListViewHolder holder;
		
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_string_list, null);
			
			holder = new StringListViewHolder(this);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			defaultLabelColors = holder.label.getTextColors();

			convertView.setTag(holder);
		} else {
			holder = (StringListViewHolder) convertView.getTag();
		}
		
		// A row is highlighted only when its text exactly equals one of the two resource strings.
		if (items.get(position).equals(activity.getString(R.string.limit_location))||items.get(position).equals(activity.getString(R.string.location_range))) {
			holder.label.setTextColor(activity.getResources().getColor(R.color.color_orange_FF930C));
		
			if (items.get(position).equals(activity.getString(R.string.limit_location))) {
				holder.icon.setVisibility(View.VISIBLE);
				
			}else {
				holder.icon.setVisibility(View.GONE);

			}
			
		}else {
			// The icon is hidden and the colour restored on every other row because recycled views may still show them.
			holder.icon.setVisibility(View.GONE);
			holder.label.setTextColor(defaultLabelColors);
			
		}

		holder.label.setText(items.get(position));
		
		return convertView;
	}
}
