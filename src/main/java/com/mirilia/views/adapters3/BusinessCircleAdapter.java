/*
 * Shows BusinessCircle entries as square tiles of picture and name, each 40% of the screen width.
 * The constructor reads the screen width once. getView inflates and sizes a tile, caches its views
 * in a BusinessCircleViewHolder in the tag, and on every bind loads the picture and sets the name.
 * setCircles swaps the list and rebinds.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirilia.R;
import com.mirilia.model.shop.MainBusiness.BusinessCircle;
import com.mirilia.service.common.config.AppConfig;

import java.util.ArrayList;

public class BusinessCircleAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<BusinessCircle> circles;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int screenWidth;
	
	/**
	 * Shared by all tiles: business_ticker_bg shows while loading, for an empty URL and on
	 * failure. Images are scaled EXACTLY, decoded as RGB_565 and cached in memory and on disk.
	 */
	public final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.business_ticker_bg)
			// resource or drawable
			.showImageForEmptyUri(R.drawable.business_ticker_bg)
			// resource or drawable
			.showImageOnFail(R.drawable.business_ticker_bg)
			// resource or drawable
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public BusinessCircleAdapter(Activity activity, ArrayList<BusinessCircle> circles) {
		this.activity = activity;
		this.circles = circles;
		DisplayMetrics displayMetrics = new DisplayMetrics();

		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		
	}

	public void setCircles(ArrayList<BusinessCircle> circles) {
		this.circles = circles;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessCircleViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_business_circle, null);
			
			// A tile's side is 40% of the screen width; for example, 1080 px gives a 432 px
			// square. The size is set only when a tile is inflated, and recycled tiles keep it.
			int imageWidth = (int) ((screenWidth)*0.4);
		
			convertView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageWidth));

			holder = new BusinessCircleViewHolder(this);

			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (BusinessCircleViewHolder) convertView.getTag();
		}
		
		// The picture URL is built by AppConfig.buildImageUrl from getPicNames, and the name is
		// set from the same entry.
		imageLoader.displayImage(AppConfig.buildImageUrl(circles.get(position).getPicNames()), holder.logo, displayOptions);
		
		holder.name.setText(circles.get(position).getName());
		
		return convertView;
	}
}
