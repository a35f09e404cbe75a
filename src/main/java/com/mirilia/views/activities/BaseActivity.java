/*
 * Common base for fragment activities: subclasses supply view and data setup, while this class
 * reports pause/resume to the analytics agent and exposes the image loader singleton and a header
 * setter.
 */
package com.mirilia.views.activities;

import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends MangerFragmentActivity {

	protected abstract void initViews();

	protected abstract void initData();

	@Override
	protected void onPause() {
		super.onPause();
		if(imageLoader.isInited())
		{
		}
		
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(imageLoader.isInited())
		{
		}
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected TextView titleView;
	protected TextView subtitleView;
	
	/**
	 * Looks the header views up on every call, so the current layout must already contain
	 * title_main and title_sub before this is called.
	 */
	protected void setHeader(String title,String subtitle){
	        titleView = (TextView) findViewById(R.id.title_main);
	        subtitleView = (TextView) findViewById(R.id.title_sub);
	        titleView.setText(title);
	        subtitleView.setText(subtitle);
		}
	 	
	 
}
