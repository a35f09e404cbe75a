/*
 * Fills a list with business rows, each showing a name, a main photo, a review count and a
 * five-star rating. getView inflates a row only when it is given no recycled view, and caches that
 * row's child views in a BusinessViewHolder stored as the view's tag. It then rebinds every field
 * from the Business at that index. The photo and name widths are fixed once, at inflation, from
 * the screen width; text, photo and stars are set again on every bind.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.shop.Business;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.LogHelper;

import java.util.ArrayList;

public class BusinessAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept as is. getCount and getItem read it directly, so the caller's
	 * edits appear after notifyDataSetChanged.
	 */
	private ArrayList<Business> businesses;
	private Activity activity;
    private ImageLoader imageLoader;
    /**
     * Its placeholderOptions are passed to every photo load in getView.
     */
    protected AddressBookDoc addressBook;

	public BusinessAdapter(Activity activity, ArrayList<Business> businesses) {
		this.activity = activity;
		this.businesses = businesses;

		imageLoader = ImageLoader.getInstance();
        addressBook = AppApplication.getInstance(activity).getAddressBookDoc();
	}

	@Override
	public int getCount() {
		return businesses.size();
	}

	@Override
	public Object getItem(int index) {
		return businesses.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the row id, so an id follows the slot and not the business when
		// the list changes.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		BusinessViewHolder viewHolder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.business_item, null);
			viewHolder = new BusinessViewHolder(this);
			viewHolder.reviewCountText = (TextView) convertView.findViewById(R.id.review_count_text);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.title_text);
			viewHolder.star1=(ImageView) convertView.findViewById(R.id.star1);
			viewHolder.star2=(ImageView) convertView.findViewById(R.id.star2);
			viewHolder.star3=(ImageView) convertView.findViewById(R.id.star3);
			viewHolder.star4=(ImageView) convertView.findViewById(R.id.star4);
			viewHolder.star5=(ImageView) convertView.findViewById(R.id.star5);
			viewHolder.photo = (ImageView) convertView.findViewById(R.id.yelp_photo);
			// The width is half the screen width plus 10 dp in pixels. For example, on a 1080 px
			// screen where dpToPx returns 30, the width is 540 + 30 = 570.
			int width = (int) (ScreenUtils.getScreenWidth(this.activity)/2f + ScreenUtils.dpToPx((Context) activity, 10f));
			viewHolder.photo.getLayoutParams().width = width;
			// Multiplying before dividing keeps this a 2:1 box in integer maths: 570*6/12 = 285,
			// and an odd 571 gives 3426/12 = 285 after truncation.
			viewHolder.photo.getLayoutParams().height = width*6/12;
			viewHolder.nameText.getLayoutParams().width = width;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BusinessViewHolder) convertView.getTag();
		}
		Business business = businesses.get(index);
		// A null entry skips all binding, so the row keeps whatever its recycled view last showed.
		if (business != null) {
			viewHolder.nameText.setText(business.getName());
			imageLoader.displayImage(AppConfig.buildImageUrl(business.getMainPic()), viewHolder.photo, addressBook.placeholderOptions);
			// 点评数
			int reviewCount = Integer.parseInt(business.getFeedNum());
			// A count of 0 or less hides the label with GONE. A count of 1 reads "1 review", and
			// 12 reads "12 reviews".
			if (reviewCount > 0) {
				if (reviewCount == 1) {
					viewHolder.reviewCountText.setText(reviewCount + " review");
				} else {
					viewHolder.reviewCountText.setText(reviewCount + " reviews");
				}
				viewHolder.reviewCountText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.reviewCountText.setVisibility(View.GONE);
			}
			//星级
			viewHolder.star1.setImageResource(R.drawable.yelp_star_blank);
			viewHolder.star2.setImageResource(R.drawable.yelp_star_blank);
			viewHolder.star3.setImageResource(R.drawable.yelp_star_blank);
			viewHolder.star4.setImageResource(R.drawable.yelp_star_blank);
			viewHolder.star5.setImageResource(R.drawable.yelp_star_blank);
			// The star value is a string parsed to an int, and a non-numeric value throws out of
			// getView. The switch fills stars 1 to N for N from 1 to 5. Any other value, such as 0
			// or 7, leaves all five blank from the reset above, and that reset also removes a
			// recycled row's old rating.
			int yelpScore = Integer.parseInt(business.getStar());
			LogHelper.verbose("yelp_star", "yelp_star = " + yelpScore);
			switch (yelpScore) {
				case 1:
					viewHolder.star1.setImageResource(R.drawable.yelp_star_fill);
					break;
				case 2:
					viewHolder.star1.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star2.setImageResource(R.drawable.yelp_star_fill);
					break;
				case 3:
					viewHolder.star1.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star2.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star3.setImageResource(R.drawable.yelp_star_fill);
					break;
				case 4:
					viewHolder.star1.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star2.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star3.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star4.setImageResource(R.drawable.yelp_star_fill);
					break;
				case 5:
					viewHolder.star1.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star2.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star3.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star4.setImageResource(R.drawable.yelp_star_fill);
					viewHolder.star5.setImageResource(R.drawable.yelp_star_fill);
					break;
			}
		}
		return convertView;
	}
}
