/*
 * Shows a looping loading animation: the constructor inflates the progress item layout into this
 * LinearLayout and starts the AnimationDrawable held by its ImageView, which must have the id
 * progress.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirilia.R;

public class ProgressBarItem extends LinearLayout {

	public ProgressBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimation(context);
	}

	public ProgressBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimation(context);
	}

	private void initAnimation(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the root's XML layout params are dropped and addView uses
		// defaults.
		View view = layoutInflater.inflate(R.layout.loading_progres_item, null);
		addView(view);

		ImageView imageView = (ImageView) findViewById(R.id.progress);
		AnimationDrawable loadingAnimation = (AnimationDrawable) imageView
				.getDrawable();
		loadingAnimation.start();
	}
}
