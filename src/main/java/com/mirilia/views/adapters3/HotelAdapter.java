/*
 * Fills a grid of hotel cells, each showing an image loaded through Universal Image Loader and the
 * hotel's English name. The constructor fixes the image options and the screen width. getView then
 * sizes each new cell from that width and binds it through a HotelViewHolder stored in the view's
 * tag.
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
import com.mirilia.model.shop.MainBusiness.AllHotel;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.ScreenUtils;

import java.util.ArrayList;

public class HotelAdapter extends BaseAdapter {

	private ArrayList<AllHotel> hotels;

	private ImageLoader imageLoader;
	/**
	 * Loading, empty-URI and failure all show the same placeholder. Images are cached in memory
	 * and on disk and decoded as RGB_565, which uses half the memory of ARGB_8888.
	 */
	public final DisplayImageOptions displayOptions;
	private Activity activity;
	/**
	 * Read once from the display metrics in the constructor, so later changes to the width are not
	 * picked up.
	 */
	private int screenWidth;

	public HotelAdapter(Activity activity, ArrayList<AllHotel> hotels) {
		imageLoader = ImageLoader.getInstance();
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_place_holder).showImageForEmptyUri(R.drawable.img_place_holder)
				.showImageOnFail(R.drawable.img_place_holder).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.activity = activity;
		this.hotels = hotels;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
	}

	/**
	 * Replaces the whole list and redraws the grid.
	 */
	public void setHotels(ArrayList<AllHotel> hotels) {
		this.hotels = hotels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	@Override
	public Object getItem(int i) {
		return hotels.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View itemView, ViewGroup viewGroup) {
		HotelViewHolder activityViewHolder;
		if (itemView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			itemView = layoutInflater.inflate(R.layout.item_grid_sub, null);
			// Two cells per row after 40 dp of spacing, at a 4:3 ratio. With a screen 1080 px wide
			// and 40 dp equal to 120 px, each cell is 480 by 360 px.
			int width = (int) ((screenWidth - ScreenUtils.dpToPx(activity, 40F)) / 2F);
			int height = width * 3 / 4;
			itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			activityViewHolder = new HotelViewHolder(this);
			activityViewHolder.thumb = (ImageView) itemView.findViewById(R.id.Thumb);
			activityViewHolder.title = (TextView) itemView.findViewById(R.id.Title);
			// An alpha of 60 out of 255 keeps the title background mostly see-through over the
			// image; it is set only when a cell is inflated.
			activityViewHolder.title.getBackground().setAlpha(60);
			itemView.setTag(activityViewHolder);
		} else {
			activityViewHolder = (HotelViewHolder) itemView.getTag();
		}
		// Called on every bind, so a recycled cell's ImageView is pointed at the new row's URL.
		imageLoader.displayImage(AppConfig.buildImageUrl(hotels.get(i).getPicnames()), activityViewHolder.thumb, displayOptions);
		activityViewHolder.title.setText(hotels.get(i).getNameeng());
		return itemView;
	}

}
