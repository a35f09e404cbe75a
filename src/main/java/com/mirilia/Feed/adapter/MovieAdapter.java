package com.mirilia.Feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.EnlistMoviceActivity;
import com.mirilia.activity.MovieShareActivity;
import com.mirilia.model.feed.FeedDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the movies of one tab of MovieMainActivity (page 0 showing now, with its rating; page 1
 * coming soon, with its show date). A movie is a FeedDetail as AppUtils.parseMovieString gives it:
 * businessName id, businessType name, address director, phone actors, openTime types, website
 * poster, logoUrl show date, reviewCount people enlisted, categoryName rating. Its enlist button
 * opens EnlistMoviceActivity ("number", "mid"), its share button MovieShareActivity ("movieObj").
 * While a load runs and no movie is shown yet, one row tells of the loading.
 */
public class MovieAdapter extends BaseAdapter {
	private final Activity activity;
	private List items = new ArrayList();
	private int page;
	private boolean loading;

	public MovieAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setItems(List items) {
		this.items = items == null ? new ArrayList() : items;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		notifyDataSetChanged();
	}

	private boolean showsLoading() {
		return loading && items.isEmpty();
	}

	@Override
	public int getCount() {
		return showsLoading() ? 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return showsLoading() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return showsLoading() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (showsLoading()) {
			TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
			view.setText(R.string.movie_loading);
			return view;
		}
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.movie_item, parent, false);
		}
		final FeedDetail movie = (FeedDetail) items.get(position);
		((TextView) view.findViewById(R.id.movie_item_title)).setText(movie.getBusinessType());
		((TextView) view.findViewById(R.id.movie_item_info)).setText(activity.getString(R.string.movie_item_info,
				movie.getAddress(), movie.getPhone(), movie.getOpenTime()));
		((TextView) view.findViewById(R.id.movie_item_extra)).setText(page == 0
				? activity.getString(R.string.movie_item_point, movie.getCategoryName())
				: activity.getString(R.string.movie_item_date, movie.getLogoUrl()));
		((TextView) view.findViewById(R.id.movie_item_enlist_num)).setText(activity.getString(
				R.string.enlist_hint, movie.getReviewCount()));
		ImageView poster = (ImageView) view.findViewById(R.id.movie_item_poster);
		poster.setImageResource(R.drawable.default_movie);
		if (ImageLoader.getInstance().isInited() && movie.getWebsite() != null && movie.getWebsite().length() > 0) {
			ImageLoader.getInstance().displayImage(movie.getWebsite(), poster);
		}
		Button enlist = (Button) view.findViewById(R.id.movie_item_enlist);
		enlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, EnlistMoviceActivity.class);
				intent.putExtra("number", movie.getReviewCount());
				intent.putExtra("mid", movie.getBusinessName());
				activity.startActivity(intent);
			}
		});
		Button share = (Button) view.findViewById(R.id.movie_item_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MovieShareActivity.class);
				intent.putExtra("movieObj", movie);
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
