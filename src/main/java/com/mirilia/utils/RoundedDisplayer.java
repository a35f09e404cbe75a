/*
 * Image loader displayer that wraps each loaded bitmap in a RoundedDrawable; the margin value is
 * handed on and used by RoundedDrawable as its corner bit flags.
 */
package com.mirilia.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedDisplayer implements BitmapDisplayer {
	protected int cornerRadius;
	protected int margin;

	public RoundedDisplayer(int cornerPix,int margin) {
		super();
		this.cornerRadius = cornerPix;
		this.margin=margin;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Only ImageView-backed targets are accepted; any other ImageAware throws
		// IllegalArgumentException and nothing is displayed.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}

		imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius,margin));
	}
	
	
}
