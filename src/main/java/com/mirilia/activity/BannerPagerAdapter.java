package com.mirilia.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirilia.common.addressbook.model.BookEntrance;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The book index's banner pages: each entrance's picture, opening its page of books when tapped.
 */
class BannerPagerAdapter extends PagerAdapter {

	private final BookIndexActivity activity;
	private final List<BookEntrance> entrances;

	BannerPagerAdapter(BookIndexActivity activity, List<BookEntrance> entrances) {
		this.activity = activity;
		this.entrances = entrances;
	}

	@Override
	public int getCount() {
		return entrances.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final BookEntrance entrance = entrances.get(position);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setContentDescription(entrance.getType());
		ImageLoader.getInstance().displayImage(entrance.getPicUrl(), image);
		image.setOnClickListener(new BannerClickListener(activity, entrance));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Opens the entrance's page of books, titled with its type. */
	static class BannerClickListener implements View.OnClickListener {
		private final BookIndexActivity activity;
		private final BookEntrance entrance;

		BannerClickListener(BookIndexActivity activity, BookEntrance entrance) {
			this.activity = activity;
			this.entrance = entrance;
		}

		public void onClick(View v) {
			Intent intent = new Intent(activity, BookIndexInfoActivity.class);
			intent.putExtra("bookentrance", entrance);
			intent.putExtra("bookType", entrance.getType());
			activity.startActivity(intent);
		}
	}
}
