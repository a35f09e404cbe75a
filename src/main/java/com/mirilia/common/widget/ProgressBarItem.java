/*
 * A LinearLayout that inflates a loading layout into itself and starts its image's frame animation
 * as soon as it is constructed.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirilia.R;

/**
 * 加载更多时的Loading帧动画.
 */
public class ProgressBarItem extends LinearLayout {
	public ProgressBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProgressBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 从xml装载初始布局
	 */
	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because it is inflated with a null parent and then added, the view gets LinearLayout's
		// default layout params instead of the ones on its XML root.
		View view = layoutInflater.inflate(R.layout.progress_bar_layout, null);
		addView(view);
		// The image's drawable must be an AnimationDrawable or this cast throws; once started
		// here, it runs from construction on.
		AnimationDrawable animDrawable = (AnimationDrawable) ((ImageView)findViewById(R.id.progressbar_animation_image_view)).getDrawable();
		animDrawable.start();
	}
}
