/*
 * Fills a three-column grid of topics, each cell showing an image and the topic's keyword. Cells
 * are sized once when inflated and reused through a TopicHolder tag. Each bind builds the image
 * URL from the keyword's category and loads it with AddressBookDoc's placeholderOptions and an
 * ImageLoadListener built from the current contact uid.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.ImageLoadListener;
import com.mirilia.utils.ScreenUtils;

import java.util.List;

public class TopicsAdapter extends BaseAdapter {
	private List<FeedKeyword> topics;
	private Activity activity;
	private ImageLoader imageLoader;
	protected AddressBookDoc addressBookDoc = null;
	
	public TopicsAdapter (List<FeedKeyword> topics, Activity activity) {
		super();
		this.topics = topics;
		this.activity = activity;
		this.imageLoader = ImageLoader.getInstance();
		addressBookDoc = AppApplication.getInstance(activity)
				.getAddressBookDoc();
	}

	@Override
	public int getCount() {
		return topics.size();
	}
	
	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicHolder topicHolder;
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.item_topic_grid, null);
			topicHolder = new TopicHolder(this);
			topicHolder.image = (ImageView) rowView
					.findViewById(R.id.iv_image);
			topicHolder.name =  (TextView) rowView.findViewById(R.id.tv_keyword);
			// Each side is a third of the screen width minus 4 dp; e.g. a 1080 px wide screen with
			// 3 px per dp gives 348 px.
			int px = ScreenUtils.dpToPx(activity, 4);
			int mWidth = ScreenUtils.getScreenWidth(activity);
			topicHolder.image.getLayoutParams().height = mWidth / 3 - px;
			topicHolder.image.getLayoutParams().width = mWidth / 3 - px;

			rowView.setTag(topicHolder);
		} else {
			topicHolder = (TopicHolder) rowView.getTag();
		}
		
		FeedKeyword feedKeyword = topics.get(position);
		String tagImagesUrl = "";
		// The category field, not the keyword, supplies the image path.
		tagImagesUrl = AppConfig.buildSecureImageUrl(feedKeyword.getCategory());
		AppLog.verbose("TopicsGVAdapter", "sUrl=" + tagImagesUrl);
		imageLoader
				.displayImage(tagImagesUrl, topicHolder.image, addressBookDoc.placeholderOptions,
						new ImageLoadListener(addressBookDoc
								.getContactUid()));
		topicHolder.name.setText(feedKeyword.getKeyword());
		return rowView;
	}
	

}
