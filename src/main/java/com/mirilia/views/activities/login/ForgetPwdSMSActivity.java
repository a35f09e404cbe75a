/*
 * Builds the SMS step of the password reset by plugging three callbacks into ValidataSMSActivity.
 * The first checks the entered code, the second handles resend, and the third requests a new
 * dynamic code for phoneNumber. All three work on the inherited fields resultCode, inputCode,
 * codeInput, phoneNumber and accountService.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.CodeCompleteListener;
import com.mirilia.views.activities.Refreshable;
import com.mirilia.views.activities.SmsResultProvider;
import com.mirilia.views.activities.ValidataSMSActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * This is the SMS code step of the password reset. Back and resend both return to
 * ForgetPasswordMiriliaIDActivity with phoneNumber and close this screen.
 */
public class ForgetPwdSMSActivity extends ValidataSMSActivity {
	

    public ForgetPwdSMSActivity() {
    	
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.setCodeListener(new CodeCompleteListener(){

			@Override
			public void onComplete() {
				// resultCode is checked before inputCode. Any value other than 1 rejects the code
				// and clears the input. Only resultCode 1 with a non-empty inputCode starts
				// ForgetPwdSmsTask.
				if(resultCode != 1){
					final int defaultHeight = (int) getResources().getDimension(R.dimen.height_34);
					AppUtils.showCustomToast(ForgetPwdSMSActivity.this, 
							getString(R.string.forget_pwd_valicode_error_phone_number_valicode_err_second),
							Gravity.BOTTOM, 0,defaultHeight);
					codeInput.setText("");
				}else if(null== inputCode||inputCode.equals("")){
		            // This toast is centred with a fixed offset of 90, unlike the height_34 bottom
		            // toast above.
		            AppUtils.showCustomToast(ForgetPwdSMSActivity.this, 
		            		getString(R.string.forgetpwd_err_code_notnull), Gravity.CENTER, 0,90);
				}else{
					new ForgetPwdSmsTask(ForgetPwdSMSActivity.this).execute(new String[0]);
				}
			}
			
		});
		
		super.setResendListener(new Refreshable(){
			@Override
			public void refresh() {
				Intent intent = new Intent();
		        intent.putExtra("phoneNumber", phoneNumber);
		        intent.setClass(ForgetPwdSMSActivity.this, ForgetPasswordMiriliaIDActivity.class);
		        ForgetPwdSMSActivity.this.startActivity(intent);
		        ForgetPwdSMSActivity.this.finish(); 
		        ForgetPwdSMSActivity.this.overridePendingTransition(R.anim.activity_zoomout, R.anim.activity_fadeout);
			}
		});
		super.setResultProvider(new SmsResultProvider() {
			// getCode stores the request's result here, and isSuccess and getResult read it, so
			// getCode must run first. Until then the field holds Java's default 0.
			private int requestResult;

			@Override
			public int getCode() {
				requestResult = accountService.requestPasswordDynamicCode(phoneNumber);
				return requestResult;
			}

			@Override
			public boolean isSuccess() {
				return requestResult == 1;
			}

			@Override
			public Bundle getResult() {
				Bundle bundle = new Bundle();
				String message = "";
				// Only 0 is handled: it adds the invalid-code message, phoneNumber and return 0.
				// Any other value, such as 1, gives a bundle holding just msg set to an empty
				// string.
				switch (requestResult) {
					case 0:
						message = getResources().getString(R.string.invaidcode_code_not_validfaild_txt);
						bundle.putString("phoneNumber", phoneNumber);
						bundle.putInt("return",0);
						break;
				}
				
				bundle.putString("msg", message);
				return bundle;
			}
			
		});
		super.onCreate(savedInstanceState);
		super.descView.setText(getResources().getString(R.string.forgetpwd_ok_code_txt));
	}
    
   	@Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		// Only the first back press (repeat count 0) is intercepted, and returning true consumes
   		// it. Repeats from a held key go to the superclass.
   		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
   		 Intent intent = new Intent();
           intent.putExtra("phoneNumber", phoneNumber);
           intent.setClass(this, ForgetPasswordMiriliaIDActivity.class);
           ForgetPwdSMSActivity.this.startActivity(intent);
           ForgetPwdSMSActivity.this.finish(); 
           ForgetPwdSMSActivity.this.overridePendingTransition(R.anim.activity_zoomout, R.anim.activity_fadeout);
           return true;
   		}
   		return super.onKeyDown(keyCode, event);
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

    
}
