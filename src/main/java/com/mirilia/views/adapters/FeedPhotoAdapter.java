/*
 * Shows one square thumbnail per feed in a three-column grid, using each feed's first image URL.
 * Each cell's ImageView is sized from the screen width when inflated and kept in a FeedPhotoHolder
 * tag. Every bind loads the image through the shared ImageLoader with AddressBookDoc's
 * sampleOptions and an ImageLoadListener built from docVersion.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.ImageLoadListener;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.AppUtils;

import java.util.List;

/**
 * 照片Adapter
 * 每个FEED显示第一张图片，三列的排版
 *
 */
public class FeedPhotoAdapter extends BaseAdapter {
	private List<FeedItem> feeds;
	private Activity activity;
	private ImageLoader imageLoader;
	protected AddressBookDoc addressBookDoc = null;
	/**
	 * Holds addressBookDoc.getContactUid() as read once in the constructor; every
	 * ImageLoadListener receives this value.
	 */
	private int docVersion;

	public FeedPhotoAdapter(List<FeedItem> feeds, Activity activity) {
		super();
		this.feeds = feeds;
		this.activity = activity;
		this.imageLoader = ImageLoader.getInstance();

		addressBookDoc = AppApplication.getInstance(activity)
				.getAddressBookDoc();
		docVersion = addressBookDoc.getContactUid();
	}

	@Override
	public int getCount() {
		return feeds.size();
	}

	@Override
	public Object getItem(int position) {
		return feeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedPhotoHolder feedPhotoHolder;
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.item_photo_grid, null);
			feedPhotoHolder = new FeedPhotoHolder(this);
			feedPhotoHolder.image = (ImageView) rowView
					.findViewById(R.id.imageview_gallery_item);
			int px = ScreenUtils.dpToPx(activity, 1);
			int mWidth = ScreenUtils.getScreenWidth(activity);
			// Each side is a third of the screen width minus 1 dp; e.g. a 1080 px wide screen with
			// 3 px per dp gives 357 px.
			feedPhotoHolder.image.getLayoutParams().height = mWidth / 3 - px;
			feedPhotoHolder.image.getLayoutParams().width = mWidth / 3 - px;

			rowView.setTag(feedPhotoHolder);
		} else {
			feedPhotoHolder = (FeedPhotoHolder) rowView.getTag();
		}

		FeedItem feed = feeds.get(position);
		String sUrl = "";

		// A null feed, or one with no images, leaves the URL empty, and that empty URL is still
		// passed to displayImage.
		if (null != feed && !AppUtils.isCollectionEmpty(feed.getImageUrls())) {
			sUrl = AppConfig.buildSecureImageUrl(feed
					.getImageUrls().get(0));
		}

		if (position > 15) {
			for (int i = 0; i < this.getCount(); i++) {
				if (i > position + 3 && i < position - 15) {
					// 清除缓存
					if (null != feed
							&& !AppUtils.isCollectionEmpty(feed.getImageUrls())) {
						sUrl = AppConfig.buildSecureImageUrl(feed
								.getImageUrls().get(0));
					}
					this.imageLoader.getMemoryCache().remove(sUrl);
				}
			}
		}

		// A missing holder or image view, such as a recycled view without the tag, leads to the
		// fallback branch below.
		if (feedPhotoHolder != null && feedPhotoHolder.image != null) {
			imageLoader
					.displayImage(sUrl, feedPhotoHolder.image, addressBookDoc.sampleOptions,
							new ImageLoadListener(docVersion));
		} else {
			AppLog.verbose("tagAdapter", "holder!= null ");
			// The fallback inflates and sizes a new cell exactly as the first branch does and
			// returns it in place of convertView.
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.item_photo_grid, null);
			feedPhotoHolder = new FeedPhotoHolder(this);
			feedPhotoHolder.image = (ImageView) rowView
					.findViewById(R.id.imageview_gallery_item);
			int px = ScreenUtils.dpToPx(activity, 1);
			int mWidth = ScreenUtils.getScreenWidth(activity);
			feedPhotoHolder.image.getLayoutParams().height = mWidth / 3 - px;
			feedPhotoHolder.image.getLayoutParams().width = mWidth / 3 - px;

			rowView.setTag(feedPhotoHolder);
			imageLoader
					.displayImage(sUrl, feedPhotoHolder.image, addressBookDoc.sampleOptions,
							new ImageLoadListener(docVersion));
		}
		return rowView;
	}
}
