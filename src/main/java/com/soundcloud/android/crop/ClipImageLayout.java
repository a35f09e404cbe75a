/*
 * Stacks a zoomable image view under the crop border overlay and gives both the same layout params
 * and horizontal padding, so the image's clip area matches the drawn square. Clipping and grid
 * toggling are forwarded to the children. setImageBitmap discards both children and builds fresh
 * ones with the current clip size before loading the bitmap. setClipSize re-adds the existing
 * children with new params.
 */
package com.soundcloud.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout
{

	// 可缩放的图片
	private ClipZoomImageView zoomImageView;
	// 裁切边框
	private ClipImageBorderView borderView;
	
	// 水平方向的间距，单位为dp
	private int horizontalPadding = 0;
	// 裁切区域的宽度
	private int clipWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	// 裁切区域的高度
	private int clipHeight = ViewGroup.LayoutParams.MATCH_PARENT;
	Context context;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// clipWidth and clipHeight start as MATCH_PARENT, so both children fill this layout.
		addChildren(this.context, clipWidth, clipHeight);
	}

	/**
	 * Adding the image first and the border second puts the border on top.
	 */
	private void addChildren(Context context, int width, int height) {
		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);
		LayoutParams  params = new LayoutParams(width, height);
		this.addView(zoomImageView, params);
		this.addView(borderView, params);
		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				horizontalPadding, getResources().getDisplayMetrics());
		// The same pixel padding goes to both children so the image's clip bounds and the drawn
		// border line up.
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 裁切图片
	 * 
	 * @return
	 */
	public Bitmap clip()
	{
		// The image view computes the cropped bitmap from its current zoom and position.
		return zoomImageView.clip();
	}

	// 设置裁切区域的大小
	public void setClipSize(int width, int height) {
		clipWidth = width;
		clipHeight = height;
		// Both children are removed and added again with fresh params of the requested size; the
		// border keeps its grid state because the same instance is reused.
		LayoutParams  params = new LayoutParams(width, height);
		removeView(zoomImageView);
		removeView(borderView);
		this.addView(zoomImageView, params);
		this.addView(borderView, params);
		borderView.getLayoutParams().width = width;
		borderView.getLayoutParams().height = height;
	}
	
	// 重新创建子View并设置图片
	public void setImageBitmap(Bitmap bitmap) {
		// New children mean any previous zoom and the grid state are lost; the stored clip size is
		// reused.
		removeView(zoomImageView);
		removeView(borderView);
		addChildren(context, clipWidth, clipHeight);
		zoomImageView.setImageBitmap(bitmap);
	}

	// 显示边框网格
	public void showGrid() {
		borderView.showGrid();
	}

	// 隐藏边框网格
	public void hideGrid() {
		borderView.hideGrid();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asks the parent on every touch event not to intercept, so an enclosing scroll container
		// cannot take pinch or drag gestures from the image.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
