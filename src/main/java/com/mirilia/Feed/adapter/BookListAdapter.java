package com.mirilia.Feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The book rows of the book index, their covers a fifth of the screen width wide.
 */
public class BookListAdapter extends FeedAdapter {

	private final int coverWidth;

	public BookListAdapter(Activity activity, List data, int screenWidth) {
		super(activity);
		setData(data);
		this.coverWidth = screenWidth / 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		ImageView cover = (ImageView) row.findViewById(com.mirilia.R.id.book_row_cover);
		cover.getLayoutParams().width = coverWidth;
		cover.getLayoutParams().height = coverWidth * 4 / 3;
		return row;
	}
}
