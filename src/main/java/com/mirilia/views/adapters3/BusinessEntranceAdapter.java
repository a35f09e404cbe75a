/*
 * Shows BusinessEntrance entries as cells of picture and name that split the screen width, less 20
 * dp, equally between all entries. The constructor reads the screen width once. getView inflates
 * and sizes a cell, caches its views in a BusinessEntranceViewHolder in the tag, and on each bind
 * sets the name and loads the picture. setEntrances swaps the list and rebinds.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirilia.R;
import com.mirilia.model.shop.MainBusiness.BusinessEntrance;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.ScreenUtils;

import java.util.ArrayList;

public class BusinessEntranceAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<BusinessEntrance> entrances;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int screenWidth;
	
	/**
	 * Shared by all cells: business_entrance_default shows while loading, for an empty URL and on
	 * failure. Images are scaled EXACTLY, decoded as RGB_565 and cached in memory and on disk.
	 */
	public final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.business_entrance_default)
			// resource or drawable
			.showImageForEmptyUri(R.drawable.business_entrance_default)
			// resource or drawable
			.showImageOnFail(R.drawable.business_entrance_default)
			// resource or drawable
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public BusinessEntranceAdapter(Activity activity, ArrayList<BusinessEntrance> entrances) {
		this.activity = activity;
		this.entrances = entrances;
		DisplayMetrics displayMetrics = new DisplayMetrics();

		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
	}

	public void setEntrances(ArrayList<BusinessEntrance> entrances) {
		this.entrances = entrances;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly here and in getView.
		return entrances.size();
	}

	@Override
	public Object getItem(int position) {
		return entrances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessEntranceViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_business_entrance, null);

			// entrances share the screen width equally
			int imageWidth = (screenWidth-ScreenUtils.dpToPx((Context) activity, 20))/entrances.size();
			
			// Cell width is the screen width less 20 dp, divided by the entry count with integer
			// division; for example, (1080 - 60) / 4 = 255 px. The height wraps the content.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

			holder = new BusinessEntranceViewHolder(this);

			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (BusinessEntranceViewHolder) convertView.getTag();
		}
		
		
		
		holder.name.setText("tag");

		holder.name.setText(entrances.get(position).getName());

		// The picture URL comes from AppConfig.buildImageUrl on the entry's getPicNames.
		imageLoader.displayImage(AppConfig.buildImageUrl(entrances.get(position).getPicNames()), holder.logo, displayOptions);
		
		
		return convertView;
	}
}
