/*
 * ImageView that sizes itself to keep the image's aspect ratio once its intrinsic size is known.
 * onMeasure fits to the width when the width is bounded, otherwise to the height, and falls back
 * to normal measuring while no size is known. setImageDrawable and setImageResource record that
 * size. Setting a bitmap or a drawable also tells an optional listener whether the image was
 * cleared.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScaleImageView extends ImageView {

	private boolean measuredExact = false;
	private int imageWidth;
	private int imageHeight;
	private Bitmap bitmap;
	private ToggleListener2 listener;
	
	public ScaleImageView(Context context) {
		super(context);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.CENTER_INSIDE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Get measure specification
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Set measured exact property
		if ((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST)) {
			measuredExact = true;
		} else if ((heightMode == MeasureSpec.EXACTLY) || (heightMode == MeasureSpec.AT_MOST)) {
			measuredExact = false;
		} else {
			throw new IllegalStateException("width or height needs to be set to match_parent"
					+ " or a specific dimension");
		}
		
		// no image size known, fall back to the default measuring
		if (imageWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (measuredExact) {
			// center crop image
			int sw = widthSize;
			// Example: a 400x300 image in width 800 gives height 600; with heightSize 500 the
			// height becomes 500 and the width 500*400/300 = 666 by integer division.
			int sh = sw * imageHeight / imageWidth;
			// height is now too large, instead scale so the height fills max
			// and scale the width accordingly
			if (heightSize > 0 && sh > heightSize) {
				sh = heightSize;
				sw = sh * imageWidth / imageHeight;
			}
			setScaleType(ScaleType.CENTER_CROP);
			setMeasuredDimension(sw, sh);
		} else {
			int padding = 0;
			if (getParent() != null) {
				if (getParent().getParent() != null) {
					// The cast requires the view's grandparent to be a RelativeLayout; its top and
					// bottom padding are taken off the height.
					padding+=((RelativeLayout)getParent().getParent()).getPaddingTop();
					padding+=((RelativeLayout)getParent().getParent()).getPaddingBottom();
				}
			}
			setMeasuredDimension(heightSize * imageWidth / imageHeight, heightSize - padding);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bitmap);
		if (listener != null) {
			// Passes true when the new bitmap is null.
			listener.onToggled(bitmap == null);
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		updateImageSize(drawable);
		super.setImageDrawable(drawable);
		if (listener != null) {
			listener.onToggled(drawable == null);
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateImageSize(getDrawable());
	}

	private void updateImageSize(Drawable d) {
		// A null drawable, or one reporting a non-positive width or height, records 0x0, which
		// sends onMeasure to the default path.
		int w = d != null ? d.getIntrinsicWidth() : 0;
		int h = d != null ? d.getIntrinsicHeight() : 0;
		imageWidth = (w > 0 && h > 0) ? w : 0;
		imageHeight = (w > 0 && h > 0) ? h : 0;
	}
}
