/*
 * Binds Business records to card rows. Each card shows a cover image sized from the screen width,
 * a name, a five-star rating, a review count, a price and the distance from a stored location. The
 * constructor reads the stored location, the shared image loader and the screen width once, so a
 * location saved later is not seen by an existing adapter. getView inflates a row only when no
 * recycled view is given and keeps its views in a CardHolder on the view tag. It then rewrites
 * every field, so nothing from a recycled row's earlier business stays on screen.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.shop.Business;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BusinessCardAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<Business> businesses;
	
	/**
	 * Read once in the constructor; when it is null, getView leaves the distance and unit blank.
	 */
	private FeedLink location;
	private int screenWidth;

	protected AddressBookDoc addressBookDoc = null;
	/**
	 * The pattern has no fraction digits, so distances are rounded to whole numbers, e.g. 3.7 km
	 * shows as "4".
	 */
	private DecimalFormat distanceFormat = new DecimalFormat("##");
	
	private ImageLoader imageLoader;
	/**
	 * The business placeholder shows while loading, for an empty URL and on failure. Images are
	 * scaled to the exact view size, cached in memory and on disk, and decoded as RGB_565, which
	 * uses two bytes per pixel instead of four.
	 */
	public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.background_business)
			.showImageForEmptyUri(R.drawable.background_business)
			.showImageOnFail(R.drawable.background_business)
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	public BusinessCardAdapter(Activity activity, List<Business> businesses) {
		this.activity = activity;
		this.businesses = businesses;
		location = LocationDBService.getInstance(AppApplication.getInstance(activity
				.getApplicationContext())).getLocation();
		// Get the imageLoader for downloading and cache images.
		imageLoader = ImageLoader.getInstance();
		
		addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
		
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}
	
	/**
	 * Replaces the list and calls notifyDataSetChanged so the attached view redraws with the new
	 * rows.
	 */
	public void setBusinesses(List<Business> businesses) {
		this.businesses = businesses;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return businesses.size();
	}

	@Override
	public Object getItem(int position) {
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow a business when the list is replaced or
		// reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		CardHolder holder = null;
		
		if (newView == null) {
			newView = activity.getLayoutInflater().inflate(R.layout.item_business_card, null);
			
			holder = new CardHolder(this);
			holder.coverImage = (ImageView) newView.findViewById(R.id.cover_picture);
			// Cover image spans the screen width minus margins, with a 5:3 ratio.
			int padding = ScreenUtils.dpToPixels((Context) activity, 32.0F);
			// On a 1080 px screen where 32 dp is 96 px, the image is 984 px wide and 984 * 3 / 5 =
			// 590 px high after integer division.
			holder.coverImage.getLayoutParams().width = screenWidth - padding;
			holder.coverImage.getLayoutParams().height= (screenWidth - padding) * 3 / 5;
			holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			holder.nameView= (TextView) newView.findViewById(R.id.name);
			holder.distanceView= (TextView) newView.findViewById(R.id.distance);
			
			holder.reviewCountView= (TextView) newView.findViewById(R.id.reviewcount);
			holder.priceView = (TextView) newView.findViewById(R.id.price);
			holder.unitView = (TextView) newView.findViewById(R.id.unit);

			holder.starView1 = (ImageView) newView.findViewById(R.id.star1);
			holder.starView2 = (ImageView) newView.findViewById(R.id.star2);
			holder.starView3 = (ImageView) newView.findViewById(R.id.star3);
			holder.starView4 = (ImageView) newView.findViewById(R.id.star4);
			holder.starView5 = (ImageView) newView.findViewById(R.id.star5);
			
			newView.setTag(holder);
		} else {
			holder = (CardHolder) newView.getTag();
		}
		
		final Business business = businesses.get(position);
		
		holder.nameView.setText(business.getName());
		
		// An empty star string counts as zero stars; a non-numeric one makes Integer.valueOf throw
		// NumberFormatException.
		int star = 0;
		if(!TextUtil.isEmpty(business.getStar())) {
			star = Integer.valueOf(business.getStar());
		}
		
		//Show the stars to feed.
		holder.starView1.setImageResource(R.drawable.star_unselect);
		// All five stars are reset first because a recycled row may still show the previous
		// business's rating. The switch then fills 1 to 5 stars, and any other value leaves all
		// five empty.
		holder.starView2.setImageResource(R.drawable.star_unselect);
		holder.starView3.setImageResource(R.drawable.star_unselect);
		holder.starView4.setImageResource(R.drawable.star_unselect);
		holder.starView5.setImageResource(R.drawable.star_unselect);
		
		switch(star) {
		case 1:
			holder.starView1.setImageResource(R.drawable.star_selected);
			Log.i("star","position=" + position + "; star=1");
			break;
		case 2:
			holder.starView1.setImageResource(R.drawable.star_selected);
			holder.starView2.setImageResource(R.drawable.star_selected);
			Log.i("star","position=" + position + "; star=2");
			break;
		case 3:
			holder.starView1.setImageResource(R.drawable.star_selected);
			holder.starView2.setImageResource(R.drawable.star_selected);
			holder.starView3.setImageResource(R.drawable.star_selected);
			Log.i("star","position=" + position + "; star=3");
			break;
		case 4:
			holder.starView1.setImageResource(R.drawable.star_selected);
			holder.starView2.setImageResource(R.drawable.star_selected);
			holder.starView3.setImageResource(R.drawable.star_selected);
			holder.starView4.setImageResource(R.drawable.star_selected);
			Log.i("star","position=" + position + "; star=4");
			break;
		case 5:
			holder.starView1.setImageResource(R.drawable.star_selected);
			holder.starView2.setImageResource(R.drawable.star_selected);
			holder.starView3.setImageResource(R.drawable.star_selected);
			holder.starView4.setImageResource(R.drawable.star_selected);
			holder.starView5.setImageResource(R.drawable.star_selected);
			Log.i("star","position=" + position + "; star=5");
			break;
		}
		
		int reviewCount = 0;
		if (!TextUtil.isEmpty(business.getFeedNum())) {
			reviewCount = Integer.valueOf(business.getFeedNum());
		}
		
    	// The raw feed-number text is shown, followed by "Reviews" above one and "Review" at
    	// exactly one. The view is cleared at zero or below.
    	if (reviewCount > 1) {
    		holder.reviewCountView.setText(business.getFeedNum() + " Reviews");
    	} else if (reviewCount == 1){
    		holder.reviewCountView.setText(business.getFeedNum() + " Review");
    	} else {
    		holder.reviewCountView.setText("");
    	}
		
		holder.priceView.setText(business.getPrice());
		if (location != null) {
			// The stored location's url and title strings and the business's lng and lat strings
			// are each parsed as doubles; a null or non-numeric one throws. The result is treated
			// as metres.
			double distance = GeoUtil.greatCircleDistance(Double.valueOf(location.getUrl()), Double.valueOf(location.getTitle()), 
					Double.valueOf(business.getLng()), Double.valueOf(business.getLat()));
			// Above 1000 m the value is shown in km, e.g. 3700 m gives "4 km". Under 100 m it
			// shows "<100 m". From 100 m to 1000 m inclusive the rounded metres are shown, so
			// exactly 1000 m shows "1000 m".
			if (distance > 1000) {
				String shown = distanceFormat.format((distance/1000));
				holder.distanceView.setText(shown);
				holder.unitView.setText(" km");
			} else if (distance < 100) {
				holder.distanceView.setText("<100");
				holder.unitView.setText(" m");
			} else {
				String shown = distanceFormat.format(distance);
				holder.distanceView.setText(shown);
				holder.unitView.setText(" m");
			}
		} else {
			holder.distanceView.setText("");
			holder.unitView.setText("");
		}
		
		LogHelper.AppLog.verbose("imageLoader", position + " - " + AppConfig.buildImageUrl(business.getMainPic()));
		// The placeholder from imageOptions shows until the new image loads, so a recycled row
		// does not keep the previous cover meanwhile.
		imageLoader.displayImage(AppConfig.buildImageUrl(business.getMainPic()), holder.coverImage, imageOptions);
		
		return newView;
	}

}
