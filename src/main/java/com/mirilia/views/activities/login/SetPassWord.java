package com.mirilia.views.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.KeyboardHelper;
import com.mirilia.views.activities.MangerActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the screens that end a code-checked flow by setting a password (ForgetSetPassword,
 * RegisterSetPassword). It reads the flow's extras into resetRequest, checks the two inputs and
 * then hands on to the submit callback; the title bar's back runs the completion callback.
 */
public class SetPassWord extends MangerActivity {

	private final int passwordLength = 6;
	TextView backView;
	TextView submitView;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	AccountRequest resetRequest = new AccountRequest();
	private DialogDismissCallback submitCallback;
	private LoginCompletionCallback completionCallback;

	public void setSubmitCallback(DialogDismissCallback callback) {
		this.submitCallback = callback;
	}

	public void setCompletionCallback(LoginCompletionCallback callback) {
		this.completionCallback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		backView = (TextView) findViewById(R.id.set_password_back);
		submitView = (TextView) findViewById(R.id.set_password_submit);
		passwordEdit = (EditText) findViewById(R.id.set_password_input);
		confirmPasswordEdit = (EditText) findViewById(R.id.set_password_confirm);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			resetRequest.phoneNumber = extras.getString("phoneNumber");
			resetRequest.telCode = extras.getString("telcode");
			resetRequest.dynamicCode = extras.getString("DynamicCode");
			resetRequest.imsi = extras.getString("Imsi");
		}

		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (completionCallback != null) {
					completionCallback.onCompleted();
				} else {
					finish();
				}
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		KeyboardHelper.showKeyboard(passwordEdit);
	}

	/** Empty, too short or unlike inputs are refused with a toast; otherwise the callback runs. */
	final void submit() {
		String password = passwordEdit.getText().toString();
		String confirm = confirmPasswordEdit.getText().toString();
		int messageId = 0;
		if (password.length() == 0 || confirm.length() == 0) {
			messageId = R.string.set_password_empty;
		} else if (password.length() < passwordLength) {
			messageId = R.string.phone_login_password_short;
		} else if (!password.equals(confirm)) {
			messageId = R.string.pswrd_dismatch;
		}
		if (messageId != 0) {
			AppUtils.showCustomToast(this, getString(messageId), Gravity.CENTER, 0, 90);
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		if (submitCallback != null) {
			submitCallback.onDismissed();
		}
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
