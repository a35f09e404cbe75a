/*
 * Takes the phone number for code sign-in and passes it as phoneNumber to
 * ForgetVerificationCodeActivity. The back button and the back key both go to
 * PhoneNubmerLoginActivity. It reuses the layout of ForgetPasswordMiriliaIDActivity and differs
 * mainly in its target screen and hint text. An incoming phoneNumber extra, sent back by
 * ForgetVerificationCodeActivity on back, refills the input, and every navigation finishes this
 * screen.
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
 * Sign-in by a code sent to the phone: the user types the phone number; next goes to
 * ForgetVerificationCodeActivity, which sends the code and signs in with it.
 */
public class ForgetPasswordVerificationCodeActivity extends MangerActivity {
	
	TextView nextButton;
	private TextView backButton;
	private TextView hintText;
	EditText codeInput;
	

	String phoneNumber;
	MessageDialog loadingDialog;
	private final int initialState = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as ForgetPasswordMiriliaIDActivity, so the code is typed into the view
		// whose id is forget_phone_number.
		setContentView(R.layout.activity_forget_verification_code);
		
		nextButton = (TextView) findViewById(R.id.t_begin_btn);
		backButton = (TextView) findViewById(R.id.t_back_textview);
		codeInput = (EditText) findViewById(R.id.forget_phone_number);
		
		hintText = (TextView) findViewById(R.id.bottom_diaplay);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// This local shadows the phoneNumber field, which stays null until next is tapped.
			String phoneNumber = extras.getString("phoneNumber");
			if(phoneNumber != null){
				codeInput.setText(phoneNumber);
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
				// The text in codeInput is sent on as phoneNumber, so the next screen receives
				// whatever the user typed, trimmed.
				phoneNumber = codeInput.getText().toString().trim();
				// An entry of only spaces trims to empty and is refused with the toast; no format
				// check is made here.
				if (StringUtils.isEmpty(phoneNumber)) {
					AppUtils.showCustomToast(ForgetPasswordVerificationCodeActivity.this,
							getString(R.string.phone_login_phone_invalid), Gravity.CENTER, 0, 90);
					return;
				}
				Intent intent = new Intent(ForgetPasswordVerificationCodeActivity.this, ForgetVerificationCodeActivity.class);
				intent.putExtra("phoneNumber", phoneNumber);
				startActivity(intent);
				// After finish, back on the next screen cannot pop to this one; that screen
				// recreates it with the number in the extra instead.
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// Still inside onCreate, so the hint is in place before the screen is first drawn.
		hintText.setText(getString(R.string.forget_vercode_hint));
	}

	/**
	 * Used by both the on-screen back button and the back key, so the two exits behave the same.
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
