package com.mirilia.views.activities.feed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the feed header at the top of CommentActivity's list. bindHeaderViews and
 * addListHeader fill them; the bind methods for music, book, movie and topic feeds read them.
 */
class HeaderHolder {
	final CommentActivity activity;
	int position;
	LinearLayout contentLayout;
	LinearLayout likeLayout;
	LinearLayout moreLayout;
	LinearLayout chatLayout;
	LinearLayout extraLayout;
	LinearLayout topicImagesLayout;
	TextView commentCountView;
	TextView praiseCountView;
	TextView titleView;
	TextView authorView;
	TextView publisherView;
	TextView indexView;
	TextView directorView;
	TextView timeView;
	TextView infoView;
	TextView extraView;
	TextView descriptionView;
	TextView contentText;
	TextView topicNameView;
	Button followButton;
	Button chatButton;
	Button moreButton;
	ImageView mainCover;
	ImageView movieCover;
	ImageView playButton;
	ImageView coverImage;
	ImageView praiseAnimView;
	ImageView topicCover;
	ImageView topicImage1;
	ImageView topicImage2;
	ImageView topicImage3;
	/**
	 * The five rating stars of a book feed.
	 */
	final RatingImages topicImages = new RatingImages();

	HeaderHolder(CommentActivity activity) {
		this.activity = activity;
	}
}
