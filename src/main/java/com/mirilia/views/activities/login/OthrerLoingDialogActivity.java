/*
 * A dialog-style activity that covers other apps as a system alert window. Every way out (back,
 * tapping the layout, the exit button, or any touch that reaches the activity) does the same three
 * steps: it finishes the activity, broadcasts "android.intent.action.finish" and calls
 * LogoutUtil.logout. After leaving this screen the user is always logged out.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.LogoutUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.MangerActivity;
import com.umeng.analytics.MobclickAgent;

public class OthrerLoingDialogActivity extends MangerActivity {
	private LinearLayout exitLayout;
	private Button exitButton ;
    @Override
	public void onBackPressed() {
    	AppLog.info("ExitAppUtil", "OthrerLoingDialogActivity onBackPressed exitApp");
    	
		// The activity finishes before the broadcast and logout. super.onBackPressed runs last.
		this.finish();
 		Intent intent = new Intent();
 		intent.setAction("android.intent.action.finish");
 		OthrerLoingDialogActivity.this.sendBroadcast(intent);
        LogoutUtil.logout(this);
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.other_login_dialog_layout);
		// A TYPE_SYSTEM_ALERT window needs the system-alert-window permission on Android.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		exitLayout = (LinearLayout) findViewById( R.id.exit_layout );
		exitButton = (Button) findViewById( R.id.exit_btn );

		//点击屏幕退出
		exitLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OthrerLoingDialogActivity.this.finish();
		 		Intent intent = new Intent();
		 		intent.setAction("android.intent.action.finish");
		 		OthrerLoingDialogActivity.this.sendBroadcast(intent);
                LogoutUtil.logout(OthrerLoingDialogActivity.this);
		  		AppLog.info("ExitAppUtil", "OthrerLoingDialogActivity layout exitApp");
		    
			}
		});
		
		// Same steps as the layout tap, but the log comes first here.
		exitButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		 		AppLog.info("ExitAppUtil", "OthrerLoingDialogActivity exit_btn exitApp");
		    	
				OthrerLoingDialogActivity.this.finish();
		 		Intent intent = new Intent();
		 		intent.setAction("android.intent.action.finish");
		 		OthrerLoingDialogActivity.this.sendBroadcast(intent);
                LogoutUtil.logout(OthrerLoingDialogActivity.this);
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Runs for each touch event that no child handles, including down, move and up, and returns
	 * true to consume it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
 		Intent intent = new Intent();
 		intent.setAction("android.intent.action.finish");
 		OthrerLoingDialogActivity.this.sendBroadcast(intent);
 		this.finish();
        LogoutUtil.logout(this);
 		AppLog.info("ExitAppUtil", "OthrerLoingDialogActivity onTouchEvent exitApp");

		return true;
	}
	
	
	
}
