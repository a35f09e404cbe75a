/*
 * Shows points of interest as title and subtitle rows and colours the title that exactly matches
 * the search keyword. It keeps its own list in place of ArrayAdapter's, and getCount, getItem and
 * getView all read that list. setItems swaps the list and refreshes, clearItems empties it in
 * place and refreshes, and setKeyword only changes the colour rule that the next getView applies.
 */
package com.mirilia.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.feed.PoiItem;
import com.mirilia.service.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiItemAdapter extends ArrayAdapter {

	private ArrayList<PoiItem> items;
	private Context context;
	private String searchKeyword = "";

	public PoiItemAdapter(Context context, List<PoiItem> poiItems) {
		super(context, R.layout.interest_point_item);
		this.context = context;
		// The list must be an ArrayList because it is cast; it is kept, not copied, so clearItems
		// empties the caller's list too.
		items = (ArrayList<PoiItem>) poiItems;
	}

	public PoiItem getPoi(int position) {
		return items.get(position);
	}

	public void clearItems() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public void setKeyword(String keyWord) {
		this.searchKeyword = keyWord;
	}

	public void setItems(List<PoiItem> pois) {
		this.items = (ArrayList<PoiItem>) pois;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPoi(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.interest_point_item, null);
			holder = new PoiViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.attachPoi_item_title);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.attachPoi_item_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		// The match is exact and case sensitive; the else branch resets the colour because a
		// recycled row keeps its previous one.
		if (!StringUtils.isEmpty(searchKeyword) && searchKeyword.equals(items.get(position).getTitle())) {
			holder.titleText.setTextColor(context.getResources().getColor(R.color.dark_orange));
		} else {
			holder.titleText.setTextColor(context.getResources().getColor(R.color.middle_black));
		}
		holder.titleText.setText(items.get(position).getTitle());
		holder.subtitleText.setText(items.get(position).getSubtitle());
		return convertView;
	}
}
