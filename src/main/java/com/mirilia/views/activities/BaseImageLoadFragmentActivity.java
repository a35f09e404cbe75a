/*
 * Fragment-capable counterpart of BaseImageLoadActivity: it keeps a protected ImageLoader
 * singleton and broadcasts "android.intent.action.isbackground" on resume.
 */
package com.mirilia.views.activities;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseImageLoadFragmentActivity extends MangerFragmentActivity {

	protected ImageLoader imageLoader;

	public BaseImageLoadFragmentActivity() {
		super();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (imageLoader.isInited()) {
		}
	}

	@Override
	protected void onResume() {
		// Unlike the other base classes, the broadcast here is sent before super.onResume().
		sendBroadcast(new Intent("android.intent.action.isbackground"));
		if (imageLoader.isInited()) {
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
