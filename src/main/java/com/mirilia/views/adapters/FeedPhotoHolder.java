/*
 * Keeps a photo-grid cell's ImageView, attached as the cell's tag for reuse.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;

/**
 * 
 * 照片Adapter Holder
 *
 */
class FeedPhotoHolder {

	final FeedPhotoAdapter adapter;
	ImageView image;

	FeedPhotoHolder(FeedPhotoAdapter adapter) {
		this.adapter = adapter;
	}
}
