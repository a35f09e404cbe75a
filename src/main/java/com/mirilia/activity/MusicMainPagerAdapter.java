package com.mirilia.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirilia.R;
import com.mirilia.model.feed.SongDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of MusicMainPageActivity's header: one cover per song of the album.
 */
public class MusicMainPagerAdapter extends PagerAdapter {
	private final Activity activity;
	private final List songs;

	public MusicMainPagerAdapter(Activity activity, List songs) {
		this.activity = activity;
		this.songs = songs;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView cover = new ImageView(activity);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cover.setImageResource(R.drawable.default_music);
		String url = ((SongDetail) songs.get(position)).getCoverUrl();
		if (url != null && url.length() > 0 && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, cover);
		}
		container.addView(cover);
		return cover;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
