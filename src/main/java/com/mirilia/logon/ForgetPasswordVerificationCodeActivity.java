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

public class ForgetPasswordVerificationCodeActivity extends BaseActivity {
	
	TextView nextButton;
	private TextView backButton;
	private TextView hintText;
	EditText codeInput;
	

	String phoneNumber;
	LoadingDialog loadingDialog;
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
			String phoneNumber = extras.getString("phoneNumber");
			if(phoneNumber != null){
				// Whatever the caller passed as "phoneNumber" goes into the code field; a missing
				// bundle or key leaves it empty.
				codeInput.setText(phoneNumber);
			}
		}

		codeInput.setKeyListener(new CodeKeyListener(this));

		//Click back button
		backButton.setOnClickListener(new CodeBackClickListener(this));
		
		//click next button
		nextButton.setOnClickListener(new CodeNextClickListener(this));
		hintText.setText(getString(R.string.forget_vercode_hint));
	}
	
	@Override
	protected void onDestroy() {
		loadingDialog = null;
		super.onDestroy();
	}
	//重写手机的返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to the phone login screen, not to the previous one. Only a first,
		// non-repeated press does this, and returning true blocks the default back handling.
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
