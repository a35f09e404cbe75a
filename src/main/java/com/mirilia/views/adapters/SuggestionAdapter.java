/*
 * Lists keyword suggestions, each with an optional highlight of the search query and a feed-count
 * label. With highlightMode 1, the first case-insensitive match of query in the keyword is colored
 * with the single highlightSpan; any other mode shows plain text. setItems swaps the list and
 * redraws, while query and mode stay as given to the constructor.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.utils.log.AppLog;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
	private List<FeedKeyword> items;
	private Activity activity;
	private int highlightMode;
	private String query;
	ForegroundColorSpan highlightSpan;
	
	public SuggestionAdapter (List<FeedKeyword> items, Activity activity, int highlightMode, String query) {
		super();
		this.items = items;
		this.activity = activity;
		this.highlightMode = highlightMode;
		this.query = query;
		this.highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.pf_blue));
	}
	
	public void setItems(List<FeedKeyword> items) {
		// A null list is ignored and the current items stay shown.
		if (null != items) {
			this.items = items;
			notifyDataSetChanged();
		}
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
		SuggestionHolder suggestionHolder;
		if (convertView == null) {
			suggestionHolder = new SuggestionHolder(this);
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_suggestion, null);
			
			suggestionHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			suggestionHolder.feedCount = (TextView) convertView.findViewById(R.id.tv_feeds_count);
			convertView.setTag(suggestionHolder);
		} else {
			suggestionHolder = (SuggestionHolder) convertView.getTag();
		}
		
		FeedKeyword feedKeyword = items.get(position);
		SpannableString spanableInfo = new SpannableString(feedKeyword.getKeyword());
		if (this.highlightMode == 1) {
			// Both strings are lowercased before matching; e.g. keyword "Jazz Piano" and query
			// "pi" give start 5 and end 7, which colors "Pi".
			int start = feedKeyword.getKeyword().toLowerCase().indexOf(this.query.toLowerCase());
			int end;
			// When there is no match, indexOf returns -1 and the keyword stays unstyled.
			if (start >= 0) {
				end = start + this.query.length();
				AppLog.verbose("spanableInfo", "start=" + start + "; end=" + end);
				spanableInfo.setSpan(this.highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// set title
		suggestionHolder.title.setText(spanableInfo);
		
		// set feeds count
		if (feedKeyword.getWeight() > 1) {
			// A weight above 1 gives a plural label, exactly 1 a singular label, and 0 or less an
			// empty label; e.g. 3 shows "3 feeds".
			suggestionHolder.feedCount.setText(feedKeyword.getWeight() + " feeds");
		} else if (feedKeyword.getWeight() == 1){
			suggestionHolder.feedCount.setText(feedKeyword.getWeight() + " feed");
		} else {
			suggestionHolder.feedCount.setText("");
		}
		
		return convertView;
	}	

}
