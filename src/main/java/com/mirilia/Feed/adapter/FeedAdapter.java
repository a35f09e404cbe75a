package com.mirilia.Feed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.feedmodel.Book;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of books (cover, title, author, publisher, rating) for the book search results and the hot
 * books. A tap opens the book's comments, or in choice mode its page with the share button.
 */
public class FeedAdapter extends BaseAdapter {

	protected final Activity activity;
	protected List<Book> books = new ArrayList<Book>();
	private boolean choiceMode;

	public FeedAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(List data) {
		this.books = data;
	}

	public void setChoiceMode(boolean choiceMode) {
		this.choiceMode = choiceMode;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.book_list_row, parent, false);
		}
		Book book = books.get(position);
		((TextView) convertView.findViewById(R.id.book_row_title)).setText(book.getTitle());
		((TextView) convertView.findViewById(R.id.book_row_author)).setText(
				activity.getString(R.string.book_author_format, book.getAuthor()));
		((TextView) convertView.findViewById(R.id.book_row_publisher)).setText(
				activity.getString(R.string.book_publisher_format, book.getPublisher()));
		((TextView) convertView.findViewById(R.id.book_row_rating)).setText(
				activity.getString(R.string.book_rating, book.getRating()));
		ImageLoader.getInstance().displayImage(book.getCoverUrl(),
				(ImageView) convertView.findViewById(R.id.book_row_cover));
		convertView.setOnClickListener(new BookRowClickListener(activity, book, choiceMode));
		return convertView;
	}
}
