/*
 * Shows an update prompt as a system-alert window that can only be left by ending the session.
 * Pressing back, tapping the container or the update button, or touching the window where no child
 * consumes the touch all do the same three things: they finish this activity, broadcast the
 * android.intent.action.finish action, and log the user out through LogoutUtil. Pause and resume
 * are forwarded to MobclickAgent to track analytics sessions.
 */
package com.mirilia.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.LogoutUtil;
import com.umeng.analytics.MobclickAgent;

public class UpdateVersionDialogActivity extends Activity {
	
	private LinearLayout container;
	private Button updateButton;
	
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.finish");
		this.sendBroadcast(intent);
		LogoutUtil.logout(UpdateVersionDialogActivity.this);
		// finish() has already been called above, so this default handling only repeats the
		// request to finish.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version_dialog);
		// TYPE_SYSTEM_ALERT lets the window draw above other apps; it requires the
		// system-alert-window permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		container = (LinearLayout)findViewById(R.id.ll_container);
		updateButton = (Button)findViewById(R.id.update_btn_dialog);
		container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.finish");
				UpdateVersionDialogActivity.this.sendBroadcast(intent);
				LogoutUtil.logout(UpdateVersionDialogActivity.this);
			}
		});
		updateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.finish");
				UpdateVersionDialogActivity.this.sendBroadcast(intent);
				LogoutUtil.logout(UpdateVersionDialogActivity.this);
			
				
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes arrive here; returning true consumes them after the
		// same logout sequence.
		finish();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.finish");
		UpdateVersionDialogActivity.this.sendBroadcast(intent);
		LogoutUtil.logout(UpdateVersionDialogActivity.this);
		return true;
	}

}
