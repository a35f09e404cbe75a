/*
 * Shows a list of strings, one per row. It inflates a row layout only when no recycled view is
 * given and keeps the row's views in an ImageItemHolder on the tag. Only the text is set on each
 * call. setItems replaces the list and redraws it.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;

import java.util.ArrayList;

public class StringListAdapter2  extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<String> items;
	
	public StringListAdapter2(Activity activity, ArrayList<String> items) {
		this.activity = activity;
		this.items = items;
	}
	
	public void setItems(ArrayList<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list must not be null, since size is called on it directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow an item when the list is replaced.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		ImageItemHolder holder = null;
		
		if (newView == null) {
			newView = activity.getLayoutInflater().inflate(R.layout.item_list_rich, null);
			
			holder = new ImageItemHolder(this);
			holder.imageView = (ImageView) newView.findViewById(R.id.photo);
			holder.textView = (TextView) newView.findViewById(R.id.text);
			newView.setTag(holder);
		} else {
			holder = (ImageItemHolder) newView.getTag();
		}
		holder.textView.setText(items.get(position));
		
		return newView;
	}

}
