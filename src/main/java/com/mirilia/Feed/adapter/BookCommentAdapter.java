package com.mirilia.Feed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.feedmodel.BookComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the comments on a book: who wrote it, its stars, text and date.
 */
public class BookCommentAdapter extends BaseAdapter {

	private final Activity activity;
	private final ListView listView;
	private final List<BookComment> comments = new ArrayList<BookComment>();
	private CommentAdapterListener adapterListener;

	public BookCommentAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	public void setAdapterListener(CommentAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/** Replaces the rows (first page); no comment stays selected. */
	public void setData(List<BookComment> data) {
		comments.clear();
		comments.addAll(data);
		listView.clearChoices();
		if (adapterListener != null) {
			adapterListener.onSelectionCleared();
		}
		notifyDataSetChanged();
	}

	/** Appends a further page. */
	public void addData(List<BookComment> data) {
		comments.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return comments.get(position).getFeedId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.book_comment_row, parent, false);
		}
		BookComment comment = comments.get(position);
		((TextView) convertView.findViewById(R.id.book_comment_name)).setText(comment.getNickName());
		((TextView) convertView.findViewById(R.id.book_comment_text)).setText(comment.getMessage());
		((TextView) convertView.findViewById(R.id.book_comment_time)).setText(comment.getDateLine());
		((TextView) convertView.findViewById(R.id.book_comment_rating)).setText(
				activity.getString(R.string.book_rating, comment.getRating()));
		ImageLoader.getInstance().displayImage(comment.getHeadPic(),
				(ImageView) convertView.findViewById(R.id.book_comment_avatar));
		return convertView;
	}
}
