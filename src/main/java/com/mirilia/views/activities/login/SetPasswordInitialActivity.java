package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.PasswordCheckTask;
import com.mirilia.application.AppApplication;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogoutUtil;
import com.mirilia.views.activities.KeyboardHelper;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.ListChoiceDialog;
import com.mirilia.views.custom_views.MessageDialog;

/**
 * Screen for setting an initial password before signing out (an account without one could not
 * sign in again), with skip and back actions. submit() validates the fields and starts the
 * set-password task; SetPasswordHandler takes its answer.
 */
public class SetPasswordInitialActivity extends MangerActivity{

	private TextView backButton;
	private TextView skipButton;
	private TextView submitButton;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	TextView hintText;
	MessageDialog messageDialog;
	ListChoiceDialog choiceDialog;
	private String password;
	private String confirmPassword;
	private PasswordCheckTask submitTask;
	private Handler submitCallback;
	boolean hasError = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_temp_pwd_initialize);
		backButton = (TextView) findViewById(R.id.text_title_back);
		skipButton = (TextView) findViewById(R.id.text_skip);
		submitButton = (TextView) findViewById(R.id.text_set_temp_pwd_submit);
		passwordEdit = (EditText) findViewById(R.id.editText_pwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.editText_res_pwd);
		hintText = (TextView) findViewById(R.id.text_set_temp_pwd_hint);

		KeyboardHelper.showKeyboard(passwordEdit);
		// Skip signs out without a password, as the sign-out this screen interrupted.
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signOut();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** Ends the session the way SetPasswordHandler does once the password is set. */
	final void signOut() {
		finish();
		Intent loginIntent = new Intent();
		loginIntent.setAction("android.intent.action.finish");
		sendBroadcast(loginIntent);
		LogoutUtil.logout(this);
	}

	/** The failure notice's only choice: close it and stay, so the user can try again or skip. */
	final void confirmLoginFailure() {
		if (choiceDialog != null && choiceDialog.isShowing()) {
			choiceDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Clears any progress shown by submit() before leaving the screen.
		AppUtils.dismissDialog();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back event is consumed. Key repeats and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 返回处理
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Drops the dialog references kept by submit() before the base class tears down.
		messageDialog = null;
		choiceDialog = null;
		super.onDestroy();
	}
	final void submit() {
		password = passwordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		// The empty password is checked first, so the next branch is reached only with a non-empty
		// password. That branch then catches an empty confirmation.
		if (password.equals("")) {
			messageDialog = new MessageDialog(this, getString(R.string.warm_prompt_text),
					getString(R.string.PC_empty_error));
			// Focus requests fail on a non-focusable view, so focusability is set first.
			// requestFocusFromTouch also takes focus in touch mode.
			passwordEdit.setFocusable(true);
			passwordEdit.requestFocus();
			passwordEdit.requestFocusFromTouch();
		} else if (password.equals("") || confirmPassword.equals("")) {
			messageDialog = new MessageDialog(this, getString(R.string.warm_prompt_text),
					getString(R.string.P2_empty_error));
			confirmPasswordEdit.setFocusable(true);
			confirmPasswordEdit.requestFocus();
			confirmPasswordEdit.requestFocusFromTouch();
		} else if (!password.equals(confirmPassword)) {
			// A confirmation that differs from the password is cleared and asked for again.
			confirmPasswordEdit.setText("");
			messageDialog = new MessageDialog(this, getString(R.string.warm_prompt_text),
					getString(R.string.pswrd_dismatch));
			confirmPasswordEdit.setFocusable(true);
			confirmPasswordEdit.requestFocus();
			confirmPasswordEdit.requestFocusFromTouch();
		} else {
			// Progress stays up while the task runs; SetPasswordHandler and onBackPressed close it.
			AppUtils.showProgressDialog("",
					getString(R.string.activity_set_temp_password_password_is_setting),
					this);

			submitCallback = new SetPasswordHandler(this);
			// Only the confirmation text is encoded and sent; the account has no password yet, so
			// the old one is empty.
			submitTask = new PasswordCheckTask(AppApplication
					.getInstance(this).getAddressBookDoc().getUserId(), "",
					AppUtils.md5(confirmPassword), this, submitCallback);
			submitTask.start();
		}
	}
}
