/*
 * Base screen for entering an SMS verification code. onCreate reads the phone details from the
 * intent and starts a 60-second ResendCountdownTimer, which keeps the resend label disabled. It
 * also starts a thread that asks resultProvider for the send result. On failure, the thread
 * cancels the timer and posts the result bundle to handler, which re-enables resend and may offer
 * a dialog leading to another screen. Behaviour is plugged in through setResultProvider,
 * setCodeListener and setResendListener. The onCreate thread reads resultProvider only once, so a
 * provider set after that read is used only by later resend clicks.
 */
package com.mirilia.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.views.activities.login.ForgetPasswordMiriliaIDActivity;
import com.mirilia.views.activities.login.ForgetPasswordVerificationCodeActivity;
import com.mirilia.views.activities.login.RegisterSMSActivity;
import com.umeng.analytics.MobclickAgent;

public class ValidataSMSActivity extends MangerActivity {
	
	protected TextView hintView;
	protected TextView backView;
	protected TextView descView;
	private TextView phoneView;
	public EditText codeInput;
	protected String miriliaId;
	
	public AccountService accountService;
	protected ResendCountdownTimer countDownTimer;
	
	protected int from;
	public String phoneNumber;
	public String telCode;
	public String inputCode;
	public String imsi;
	public String countryName;
	/**
	 * Holds the last value of resultProvider.getCode(); the background threads write it.
	 */
	public int resultCode;
	
	/**
	 * Called by CodeTextWatcher once four characters are typed; when it is null, typing triggers
	 * nothing.
	 */
	CodeCompleteListener codeListener;
	/**
	 * Called by the back button after the countdown is cancelled; when it is null, the back button
	 * only stops the countdown.
	 */
	Refreshable resendListener;
	SmsResultProvider resultProvider;
	TextView resendView;
	
	/**
	 * The handler is created as a field initializer on the main thread and bound to it, so the
	 * worker threads can hand results to the views through it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			resetResendButton();
			resendView.setEnabled(true);
			// msg.obj must be the Bundle from resultProvider.getResult(). Its "msg" string and
			// "return" Integer decide the dialog.
			Bundle result = (Bundle)msg.obj;
			String dialogMessage = (String) result.get("msg");
			Integer returnCode = (Integer) result.get("return");
			Class<?> cls = null;
			// An empty message means no dialog is shown; the resend button has already been reset
			// above.
			if (StringUtils.isEmpty(dialogMessage)) {
				return;
			} else {
				// A return value of 0 leads to ForgetPasswordMiriliaIDActivity, 1 to
				// ForgetPasswordVerificationCodeActivity and 2 to RegisterSMSActivity. Any other
				// value leaves cls null, so OK only closes the dialog.
				switch (returnCode) {
				case 0:
					cls = ForgetPasswordMiriliaIDActivity.class;
					break;
				case 1:
					cls = ForgetPasswordVerificationCodeActivity.class;
					break;
				case 2:
					cls = RegisterSMSActivity.class;
				default:
					break;
				}
			}
			final Class<?> targetClass = cls;
			String title = getResources().getString(R.string.dialog_hint);
			String btnText = getResources().getString(R.string.dialog_ok);
			// The dialog is skipped while the activity is finishing, because its window is being
			// torn down.
			if (!ValidataSMSActivity.this.isFinishing()) {
				// The dialog shows the fixed too_many_requests_other_method text, not the bundle's
				// msg.
				new AlertDialog.Builder(ValidataSMSActivity.this).setTitle(title).setMessage(getResources().getString(R.string.too_many_requests_other_method)).setPositiveButton(btnText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								if (targetClass == null) {
									return;
								}
								// The target screen receives the phone number, and this screen
								// then finishes so that back does not return to it.
								final Intent i = new Intent();
								i.putExtra("phoneNumber", phoneNumber);
								i.setClass(ValidataSMSActivity.this, targetClass);
								ValidataSMSActivity.this.startActivity(i);
								ValidataSMSActivity.this.finish();
								overridePendingTransition(R.anim.trans_center_to_right, R.anim.trans_left_to_center);
							}
						}).show();
			}
		}
	};
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_sms_input_layout);
		hintView = (TextView)findViewById(R.id.hint_text);
		backView = (TextView)findViewById(R.id.back_btn_layout);
		codeInput =(EditText) findViewById(R.id.code_input);
		phoneView = (TextView)findViewById(R.id.hint_tv);
		descView = (TextView)findViewById(R.id.tv_activate_desc);
		resendView = (TextView)findViewById(R.id.resend_tv);
		// Resend starts disabled; the countdown's onFinish or a failure result enables it again.
		resendView.setEnabled(false);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getInt("from", 0);
			phoneNumber = bundle.getString("phoneNumber");
			telCode = bundle.getString("telcode");
			imsi = bundle.getString("Imsi");
			countryName = bundle.getString("countryName");
			// When a telcode is present, it is shown directly in front of the phone number;
			// otherwise only the number is shown.
			if(telCode != null) {
				phoneView.setText(telCode + phoneNumber);
			} else {
				phoneView.setText(phoneNumber);
			}
			miriliaId = bundle.getString("id");
		}
		accountService = new AccountService();
		// 60 * 1000 ms in total with 1000 ms ticks makes the label count down seconds from about
		// 60.
		countDownTimer = new ResendCountdownTimer(this, 60 * 1000, 1000);
		countDownTimer.start();
		// The provider call runs off the main thread; its result reaches the views only through
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(resultProvider != null) {
					resultCode = resultProvider.getCode();
					if(!resultProvider.isSuccess()) {
						// Cancelling stops the countdown so that its onFinish does not also fire;
						// the handler resets the button instead.
						countDownTimer.cancel();
						Message msg = handler.obtainMessage();
						msg.obj = resultProvider.getResult();
						handler.sendMessage(msg);
						resultProvider.getResult();
					}
				}
				
			}
		}).start();
		backView = (TextView)findViewById(R.id.back_btn_layout);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				countDownTimer.cancel();
				if (resendListener != null) {
					resendListener.refresh();
				}
			}
		});
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		// Each resend disables the label, gives it the clicked colour, starts a new 60-second
		// timer and repeats the provider check on a new thread.
		resendView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resendView.setEnabled(false);
				resendView.setTextColor(getResources().getColor(R.color.btn_background_clicked));
				countDownTimer = new ResendCountdownTimer(ValidataSMSActivity.this, 60 * 1000, 1000);
				countDownTimer.start();
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(resultProvider != null) {
							resultCode = resultProvider.getCode();
							if(!resultProvider.isSuccess()) {
								countDownTimer.cancel();
								Message msg = handler.obtainMessage();
								msg.obj = resultProvider.getResult();
								handler.sendMessage(msg);
								resultProvider.getResult();
							}
						}
						
					}
				}).start();
				
			}
		});
		KeyboardHelper.showKeyboard(codeInput);
	}
	
	/**
	 * Reads the field directly, whereas inputCode is the copy that CodeTextWatcher updates after
	 * each edit.
	 */
	public String getInputCode() {
		return codeInput.getText().toString();
	}
	
	public void setResultProvider(SmsResultProvider resultProvider) {
		this.resultProvider = resultProvider;
	}
	
	public void setCodeListener(CodeCompleteListener listener) {
		this.codeListener = listener;
	}
	
	public void setResendListener(Refreshable resendListener) {
		this.resendListener = resendListener;
	}

	/**
	 * Restores the idle look: normal colour, the plain resend text and enabled. Called by the
	 * timer's onFinish and by handler.
	 */
	final void resetResendButton() {
		resendView.setTextColor(getResources().getColor(R.color.text_black_huise_5));
		resendView.setText(getResources().getString(R.string.resend_verification_code));
		resendView.setEnabled(true);
	}

	/**
	 * Pause and resume are forwarded to MobclickAgent for analytics session tracking.
	 */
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
