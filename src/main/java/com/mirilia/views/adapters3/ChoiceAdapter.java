/*
 * Shows a list of text choices, built either from string resource ids or from ready strings, and
 * highlights the one at the selected position. setSelectedPosition stores the index and redraws.
 * getView colours each recycled row as selected or not on every call.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.R;

public class ChoiceAdapter extends BaseAdapter {
	
	private Activity activity;
	private String[] items;
	
	/**
	 * Starts at 0, so the first choice is highlighted; a negative value highlights none.
	 */
	private int selectedPosition = 0;
	
	/**
	 * Each resource id is resolved to its string once. A null or empty array leaves items null, so
	 * getCount returns 0.
	 */
	public ChoiceAdapter(Activity activity, int[] items) {
		this.activity = activity;
		if (items != null && items.length > 0) {
			this.items = new String[items.length];
			for (int i = 0; i < items.length; i ++) {
				this.items[i] = activity.getResources().getString(items[i]);
			}
		}
		
	}
	
	public ChoiceAdapter(Activity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		ChoiceHolder holder = null;
		
		if (newView == null) {
			newView = activity.getLayoutInflater().inflate(R.layout.item_choice, null);
			
			holder = new ChoiceHolder(this);
			holder.textView= (TextView) newView.findViewById(R.id.textview);
			newView.setTag(holder);
		} else {
			holder = (ChoiceHolder) newView.getTag();
		}
		
		// The bounds checks stop a selection past the end of the list from highlighting anything.
		if (selectedPosition >= 0 && 
				selectedPosition == position &&
				items != null && selectedPosition < items.length) {
			holder.textView.setTextColor(activity.getResources().getColor(R.color.pf_orange_line));
			holder.textView.setBackgroundResource(R.color.item_border_orgline);
		} else {
			holder.textView.setTextColor(activity.getResources().getColor(R.color.pf_font_gray));
			holder.textView.setBackgroundResource(R.drawable.shopping_share_bg);
		}
		
		if (items != null && position < items.length) {
			holder.textView.setText(items[position]);
		}
		return newView;
	}
}
