package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.activity.BaseActivity;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.SetPasswordTask;
import com.mirilia.common.widget.LoadingDialog;
import com.mirilia.common.widget.LoadingDialog2;

/**
 * Screen for setting an initial password, with skip and back actions. submit() validates the
 * fields and starts the set-password task.
 */
public class SetPasswordInitialActivity extends BaseActivity{

	private TextView backButton;
	private TextView skipButton;
	EditText passwordEdit;
	EditText confirmEdit;
	TextView hintText;
	LoadingDialog2 loadingDialog;
	LoadingDialog dialog;
	private String password;
	private String confirmPassword;
	private SetPasswordTask submitTask;
	private SetPasswordCallback submitCallback;
	boolean hasError = false;

	TextWatcher passwordWatcher = new PasswordWatcher(this);
	TextWatcher confirmWatcher = new ConfirmPasswordWatcher(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_temp_pwd_initialize);
		backButton = (TextView) findViewById(R.id.text_title_back);
		skipButton = (TextView) findViewById(R.id.text_skip);
		passwordEdit = (EditText) findViewById(R.id.editText_pwd);
		confirmEdit = (EditText) findViewById(R.id.editText_res_pwd);
		hintText = (TextView) findViewById(R.id.text_set_temp_pwd_hint);

		passwordEdit.addTextChangedListener(passwordWatcher);
		confirmEdit.addTextChangedListener(confirmWatcher);
		KeyboardHelper.showKeyboard(passwordEdit);
	       skipButton.setOnClickListener(new SetPasswordSkipClickListener(this));
			backButton.setOnClickListener(new SetPasswordBackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Clears any progress shown by submit() before leaving the screen.
		StorageUtils.dismissProgress();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back event is consumed. Key repeats and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 返回处理
			finish();
			overridePendingTransition(R.anim.finish_activity_enter,
					R.anim.finish_activity_exit);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Drops the dialog references kept by submit() before the base class tears down.
		dialog = null;
		loadingDialog = null;
		super.onDestroy();
	}
	final void submit() {
		password = passwordEdit.getText().toString();
		confirmPassword = confirmEdit.getText().toString();
		// The empty password is checked first, so the next branch is reached only with a non-empty
		// password. That branch then catches an empty confirmation.
		if (password.equals("")) {
			dialog = new LoadingDialog(this, getString(R.string.warm_prompt_text),
					getString(R.string.PC_empty_error));
			// Focus requests fail on a non-focusable view, so focusability is set first.
			// requestFocusFromTouch also takes focus in touch mode.
			passwordEdit.setFocusable(true);
			passwordEdit.requestFocus();
			passwordEdit.requestFocusFromTouch();
		} else if (password.equals("") || confirmPassword.equals("")) {
			dialog = new LoadingDialog(this, getString(R.string.warm_prompt_text),
					getString(R.string.P2_empty_error));
			confirmEdit.setFocusable(true);
			confirmEdit.requestFocus();
			confirmEdit.requestFocusFromTouch();
		} else {
			// Progress stays up while the task runs. onBackPressed clears it through
			// StorageUtils.dismissProgress().
			StorageUtils.showProgress("",
					getString(R.string.activity_set_temp_password_password_is_setting),
					this);

			submitCallback = new SetPasswordCallback(this);
			// Only the confirmation text is encoded and sent. The password field is used only for
			// the empty check above. The second argument is an empty string.
			submitTask = new SetPasswordTask(AppApplication
					.getInstance(this).getAddressBookDoc().getUserId(), "",
					StorageUtils.encodePassword(confirmPassword), this, submitCallback);
			submitTask.start();
		}
	}
}
