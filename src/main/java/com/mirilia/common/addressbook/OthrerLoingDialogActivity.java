/*
 * A full-screen prompt that ends the whole app. Back and any touch that no child view consumes
 * both broadcast the 'android.intent.action.finish' action, finish this activity and call
 * AppExitUtil.exitApp. The content area and the exit button have their own listener classes.
 */
package com.mirilia.common.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity;
import com.mirilia.common.utils.AppExitUtil;
import com.mirilia.common.utils.LogUtils;

public class OthrerLoingDialogActivity extends BaseActivity {
	private Button exitButton;
	private LinearLayout contentLayout;

	@Override
	public void onBackPressed() {
		LogUtils.info("ExitAppUtil", "OthrerLoingDialogActivity onBackPressed exitApp");
		finish();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.finish");
		sendBroadcast(intent);
		AppExitUtil.exitApp(this);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(2130903138);
		// A system-alert window type requires the overlay permission on Android.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); // 系统提示类型
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		exitButton = (Button) findViewById(R.id.exit_app_btn);
		contentLayout.setOnClickListener(new ContentClickListener(this));
		exitButton.setOnClickListener(new ExitClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// This only receives touches that no child view consumed. Every such event, starting with
		// the first down event, exits the app and returns true.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.finish");
		sendBroadcast(intent);
		finish();
		AppExitUtil.exitApp(this);
		LogUtils.info("ExitAppUtil",
				"OthrerLoingDialogActivity onTouchEvent exitApp");

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.d.a.g.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		com.d.a.g.b(this);
	}
	
}
