package com.mirilia.activity;

import com.mirilia.views.activities.MangerActivity;
import com.umeng.analytics.MobclickAgent;

/** Base of the older plain screens: an ActivityStack screen that reports analytics sessions. */
public class BaseActivity extends MangerActivity {

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
