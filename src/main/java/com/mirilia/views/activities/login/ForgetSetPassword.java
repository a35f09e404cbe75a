/*
 * Password-reset form of SetPassWord that supplies two callbacks after super.onCreate. The submit
 * callback starts a ForgetSetPasswordTask with an empty argument array. The completion callback
 * opens PhoneNubmerLoginActivity and finishes this screen. The back key does the same navigation
 * to the phone-number login.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mirilia.R;
import com.mirilia.views.custom_views.MessageDialog;

public class ForgetSetPassword extends SetPassWord {

	private final int mode = 1;
	MessageDialog loadingDialog;

	public ForgetSetPassword() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setSubmitCallback(new DialogDismissCallback() {
			
			@Override
			public void onDismissed() {
				ForgetSetPasswordTask task = new ForgetSetPasswordTask(
						ForgetSetPassword.this);
				task.execute(new String[0]);
			}
		});
		
		super.setCompletionCallback(new LoginCompletionCallback(){

			@Override
			public void onCompleted() {
				Intent intent = new Intent(ForgetSetPassword.this,
		    			PhoneNubmerLoginActivity.class);
		        startActivity(intent);
		    	finish();
		    	overridePendingTransition(R.anim.activity_zoomout, R.anim.activity_fadeout);
			}});
	}

    
    @Override
    protected void onDestroy() {
    	// The field is cleared before super.onDestroy, so this activity stops referring to the
    	// dialog.
    	loadingDialog = null;
        super.onDestroy();
    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As in the SMS step, only a first, non-repeated back press is handled and consumed. Other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			  Intent intent = new Intent(this, PhoneNubmerLoginActivity.class);
              startActivity(intent);
			  finish();
			  overridePendingTransition(R.anim.activity_zoomout, R.anim.activity_fadeout);
	         return true;
		}
        return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
