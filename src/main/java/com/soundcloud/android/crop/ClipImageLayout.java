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
	private ClipZoomImageView b;
	// 裁切边框
	private ClipImageBorderView c;
	
	// 水平方向的间距，单位为dp
	private int d = 0;
	// 裁切区域的宽度
	private int e = ViewGroup.LayoutParams.MATCH_PARENT;
	// 裁切区域的高度
	private int f = ViewGroup.LayoutParams.MATCH_PARENT;
	Context a;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.a = context;
		// e and f start as MATCH_PARENT, so both children fill this layout.
		a(this.a, e, f);
	}

	/**
	 * Creates fresh children each call. Both share one params object, so the border sits exactly
	 * over the image.
	 */
	private void a(Context context, int width, int height) {
		b = new ClipZoomImageView(context);
		c = new ClipImageBorderView(context);
		LayoutParams  params = new LayoutParams(width, height);
		this.addView(b, params);
		this.addView(c, params);
		// 计算padding的px
		d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				d, getResources().getDisplayMetrics());
		b.a(d);
		c.a(d);
	}

	/**
	 * 裁切图片
	 * 
	 * @return
	 */
	public Bitmap a()
	{
		return b.b();
	}

	// 设置裁切区域的大小
	public void a(int width, int height) {
		e = width;
		f = height;
		LayoutParams  params = new LayoutParams(width, height);
		removeView(b);
		removeView(c);
		this.addView(b, params);
		this.addView(c, params);
		// Sets the size on the border's params again after adding it.
		c.getLayoutParams().width = width;
		c.getLayoutParams().height = height;
	}
	
	// 重新创建子View并设置图片
	public void a(Bitmap bitmap) {
		removeView(b);
		removeView(c);
		a(a, e, f);
		b.setImageBitmap(bitmap);
	}

	// 显示边框网格
	public void b() {
		c.a();
	}

	// 隐藏边框网格
	public void c() {
		c.b();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stops ancestors from intercepting any touch, so drags reach the cropping children.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
