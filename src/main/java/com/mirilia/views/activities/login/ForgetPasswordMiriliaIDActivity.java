/*
 * Collects the phone number for a password reset and hands it to ForgetPwdSMSActivity as the
 * phoneNumber extra. Back, from either the on-screen button or the back key, goes to
 * PhoneNubmerLoginActivity. The field is prefilled from an incoming phoneNumber extra, which is
 * how ForgetPwdSMSActivity returns the number when the user backs out of it. Every move finishes
 * this screen, so the screens replace each other instead of stacking.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.MessageDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Password reset by account: the user types the phone number of the account; next goes to
 * ForgetPwdSMSActivity, which sends the reset code and checks it.
 */
public class ForgetPasswordMiriliaIDActivity extends MangerActivity {
	
	TextView nextButton;
	private TextView backButton;
	EditText phoneInput;
	TextView hintText;

	String phoneNumber;
	MessageDialog loadingDialog;
	private final int initialState = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_verification_code);
		
		nextButton = (TextView) findViewById(R.id.t_begin_btn);
		backButton = (TextView) findViewById(R.id.t_back_textview);
		phoneInput = (EditText) findViewById(R.id.forget_phone_number);
		hintText = (TextView) findViewById(R.id.bottom_diaplay);
		// The layout is shared with ForgetPasswordVerificationCodeActivity, which sets a different
		// hint, so each screen sets its own.
		hintText.setText(R.string.forgetpwd_email_hint);
		
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// This local shadows the phoneNumber field; the field is written only when next is
			// tapped.
			String phoneNumber = extras.getString("phoneNumber");
			if(phoneNumber != null){
				phoneInput.setText(phoneNumber);
			}
		}

		//Click back button
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toLogin();
			}
		});
		
		//click next button
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNumber = phoneInput.getText().toString().trim();
				// The input is trimmed first, so an entry of only spaces reaches this check as an
				// empty string and shows the toast.
				if (StringUtils.isEmpty(phoneNumber)) {
					AppUtils.showCustomToast(ForgetPasswordMiriliaIDActivity.this,
							getString(R.string.phone_login_phone_invalid), Gravity.CENTER, 0, 90);
					return;
				}
				Intent intent = new Intent(ForgetPasswordMiriliaIDActivity.this, ForgetPwdSMSActivity.class);
				intent.putExtra("phoneNumber", phoneNumber);
				startActivity(intent);
				// Finishing here means back on the SMS screen cannot pop to this one; that screen
				// starts a new copy with the number instead.
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/**
	 * Shared by the back button and the back key, so both leave the same way with the same
	 * animation.
	 */
	private void toLogin() {
		Intent intent = new Intent(this, PhoneNubmerLoginActivity.class); 
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onDestroy() {
		loadingDialog = null;
		super.onDestroy();
	}
	//重写手机的返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			toLogin();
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
