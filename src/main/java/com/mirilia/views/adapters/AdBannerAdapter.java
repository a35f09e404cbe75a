/*
 * Turns a list of Location2 ads into cells for a horizontal strip. Each cell shows the item's
 * name, an image loaded from the string in its title, and five rating stars. getView inflates a
 * cell once, sizes it to a third of the screen width and keeps an AdViewHolder as the view's tag,
 * so later calls only rebind text, image and stars. setRatingStars maps the item's code onto the
 * star images.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.location.Location2;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;

import java.util.List;

public class AdBannerAdapter extends BaseAdapter {
	/**
	 * Kept as passed, not copied; count, items and views all read it directly.
	 */
	private List<Location2> ads;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Only its placeholderOptions is used, as the display options for every ad image.
	 */
	protected AddressBookDoc addressBookDoc = null;
	/**
	 * context must be an Activity, since getView casts it to reach a layout inflater.
	 */
	public AdBannerAdapter(List<Location2> contacts, Context context) {
		this.ads = contacts;
		this.context = context;
		imageLoader=ImageLoader.getInstance();
		addressBookDoc = AppApplication.getInstance(context).getAddressBookDoc();
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		AdViewHolder holder = null;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_ad_banner, null);
			holder = new AdViewHolder();
			holder.adImage = (ImageView) convertView.findViewById(R.id.item_rank_feed_icon);
			holder.adTitle = (TextView) convertView.findViewById(R.id.item_rank_feed_title);

			holder.star1 = (ImageView) convertView.findViewById(R.id.item_home_item_star1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.item_home_item_star2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.item_home_item_star3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.item_home_item_star4);
			holder.star5 = (ImageView) convertView.findViewById(R.id.item_home_item_star5);
			// Image and title share one width, and the image is square: with a 1080 px screen and
			// 6 dp as 18 px, each side is 1080 / 3 - 18 = 342 px.
			int paddingDP = ScreenUtils.dipToPx(context, 6);
			int width = ScreenUtils.getScreenWidth(context);
			holder.adImage.getLayoutParams().height = width / 3 - paddingDP;
			holder.adImage.getLayoutParams().width = width / 3 - paddingDP;
			holder.adTitle.getLayoutParams().width = width / 3 - paddingDP;
			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder) convertView.getTag();
		}
		Location2 adBean = ads.get(position);
		holder.adTitle.setText(adBean.getName());
		// An empty title skips loading, so a recycled cell keeps the image it showed before.
		if (!TextUtil.isEmpty(adBean.getTitle())) {
			imageLoader.displayImage(adBean.getTitle(), holder.adImage, addressBookDoc.placeholderOptions);
			Log.i("adBean",adBean.getTitle());
		}
		// The item's code is used as the number of filled stars.
		setRatingStars(holder, adBean.getCode());
		return convertView;
	}

	/**
	 * 根据评分设置星级
	 */
	private void setRatingStars(AdViewHolder holder, int starGrade) {
		// Grades above five draw five stars: 7 becomes 5 and turns all on, while 3 turns the first
		// three on and the last two off.
		if (starGrade > 5)
			starGrade = 5;
		switch (starGrade) {
			case 0:
				holder.star1.setImageResource(R.drawable.star_off);
				holder.star2.setImageResource(R.drawable.star_off);
				holder.star3.setImageResource(R.drawable.star_off);
				holder.star4.setImageResource(R.drawable.star_off);
				holder.star5.setImageResource(R.drawable.star_off);
				break;
			case 1:
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_off);
				holder.star3.setImageResource(R.drawable.star_off);
				holder.star4.setImageResource(R.drawable.star_off);
				holder.star5.setImageResource(R.drawable.star_off);
				break;
			case 2:
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_on);
				holder.star3.setImageResource(R.drawable.star_off);
				holder.star4.setImageResource(R.drawable.star_off);
				holder.star5.setImageResource(R.drawable.star_off);
				break;
			case 3:
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_on);
				holder.star3.setImageResource(R.drawable.star_on);
				holder.star4.setImageResource(R.drawable.star_off);
				holder.star5.setImageResource(R.drawable.star_off);
				break;
			case 4:
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_on);
				holder.star3.setImageResource(R.drawable.star_on);
				holder.star4.setImageResource(R.drawable.star_on);
				holder.star5.setImageResource(R.drawable.star_off);
				break;
			case 5:
				holder.star1.setImageResource(R.drawable.star_on);
				holder.star2.setImageResource(R.drawable.star_on);
				holder.star3.setImageResource(R.drawable.star_on);
				holder.star4.setImageResource(R.drawable.star_on);
				holder.star5.setImageResource(R.drawable.star_on);
				break;
			// A negative grade matches no case and leaves the stars as they were.
			default:
				break;
		}
	}

}
