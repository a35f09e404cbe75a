/*
 * Runs the set-new-password step of password recovery through two step listeners from
 * BaseRegisterActivity. The back key goes to the phone login screen, not to the previous screen.
 * Unlike the SMS screens, this class adds its listeners after super.onCreate.
 */
package com.mirilia.logon;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mirilia.R;
import com.mirilia.common.widget.LoadingDialog;

/**
 * forget password
 *
 */
public class ForgetSetPassword extends BaseRegisterActivity {
	LoadingDialog loadingDialog;
	
	private final int initialState = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addStepListener(new SetPasswordStepOneListener(this));
		this.addStepListener(new SetPasswordStepTwoListener(this));
		
	}
	
	@Override
	protected void onDestroy() {
		// The dialog reference is cleared before the activity is torn down.
		loadingDialog = null;
		super.onDestroy();
	}
	
	//重写返回键
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Intent intent = new Intent(this, PhoneNubmerLoginActivity.class); 
				startActivity(intent);
				// finish() removes this screen, so back from the login screen does not return
				// here.
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
