package com.mirilia.logon;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity;
import com.mirilia.common.widget.LoadingDialog;
import com.tracking.agent.PageTracker;

public class ForgetPasswordMiriliaIDActivity extends BaseActivity {
	
	TextView nextButton;
	private TextView backButton;
	EditText phoneInput;
	TextView hintText;

	String phoneNumber;
	LoadingDialog loadingDialog;
	private final int initialState = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as ForgetPasswordVerificationCodeActivity; the hint text set below
		// is what tells the two screens apart.
		setContentView(R.layout.activity_forget_verification_code);
		
		nextButton = (TextView) findViewById(R.id.t_begin_btn);
		backButton = (TextView) findViewById(R.id.t_back_textview);
		phoneInput = (EditText) findViewById(R.id.forget_phone_number);
		hintText = (TextView) findViewById(R.id.bottom_diaplay);
		hintText.setText(R.string.forgetpwd_email_hint);
		
		
		Bundle extras = getIntent().getExtras();
		// Prefill is optional. A missing bundle or a missing "phoneNumber" key leaves the input as
		// laid out.
		if(extras != null){
			String phoneNumber = extras.getString("phoneNumber");
			if(phoneNumber != null){
				phoneInput.setText(phoneNumber);
			}
		}

		phoneInput.setKeyListener(new ForgetIdKeyListener(this));

		//Click back button
		backButton.setOnClickListener(new NextClickListener(this));
		
		//click next button
		nextButton.setOnClickListener(new BackClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		loadingDialog = null;
		super.onDestroy();
	}
	//重写手机的返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event counts, so holding back does not start the login screen again
		// and again. Returning true keeps the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Intent intent = new Intent(this, PhoneNubmerLoginActivity.class); 
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}


}
