/*
 * A password form with a new-password field and two confirmation fields. validateAndSubmit checks
 * the fields in a fixed order and shows a MessageDialog at the first problem, moving focus to the
 * relevant field. If all checks pass, it starts a PasswordCheckTask under a progress dialog, with
 * values encoded by StorageUtils. The result goes to resultCallback, which onCreate creates before
 * any submit can happen. Two text watchers are attached to the confirmation fields.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.PasswordCheckTask;
import com.mirilia.application.AppApplication;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.provider.AccountDBService;
import com.mirilia.views.activities.KeyboardHelper;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.MessageDialog;
import com.umeng.analytics.MobclickAgent;

public class PassWordSettingActivity extends MangerActivity
{
	/**
	 * Created in onCreate and passed to every PasswordCheckTask; it is null until then.
	 */
	private ResultCallback resultCallback;
	private PasswordCheckTask passwordTask;
	private int userId;
	AccountDBService passwordHelper;
	boolean isSubmitting = false;
	TextWatcher confirmWatcher = new ConfirmTextWatcher(this);
	TextWatcher repeatWatcher = new RepeatTextWatcher(this);
	MessageDialog errorDialog;
	LoadingDialog2 progressDialog;
	TextView hintView;
	/**
	 * 上一页按钮
	 */
	private TextView backButton = null;
	/**
	 * 新密码
	 */
	EditText newPasswordEdit = null;
	/**
	 * 确认密码
	 */
	EditText confirmEdit = null;
	/**
	 * 重复密码
	 */
	EditText repeatEdit = null;
	/**
	 * 下一页按钮
	 */
	private TextView nextButton;

	AppDataStore appSession = null;
	/**
	 * 标题
	 */
	private TextView titleView = null;
	
	private String newPassword;
	private String confirmPassword;
	private String confirmRepeat;
	
	/**
	 * 验证并且提交密码
	 */
	final void validateAndSubmit()
	{
		// All three fields are read fresh on every call.
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmEdit.getText().toString();
		confirmRepeat = repeatEdit.getText().toString();
		// The checks run in order and stop at the first failure: an empty new password, then
		// either confirmation empty, then the two confirmations differing. For example, new 'abc',
		// confirm 'x1' and repeat 'x2' fail only the last check.
		if (newPassword.equals(""))
		{
			errorDialog = new MessageDialog(PassWordSettingActivity.this,
					getString(R.string.warm_prompt_text),
					getString(R.string.password_setting_old_empty));
			newPasswordEdit.setFocusable(true);
			newPasswordEdit.requestFocus();
			newPasswordEdit.requestFocusFromTouch();
		} else if (confirmPassword.equals("") || confirmRepeat.equals(""))
		{
			errorDialog = new MessageDialog(PassWordSettingActivity.this,
					getString(R.string.warm_prompt_text),
					getString(R.string.password_setting_new_empty));
			confirmEdit.setFocusable(true);
			confirmEdit.requestFocus();
			confirmEdit.requestFocusFromTouch();
		} else if (!confirmPassword.equals(confirmRepeat))
		{
			errorDialog = new MessageDialog(PassWordSettingActivity.this,
					getString(R.string.warm_prompt_text),
					getString(R.string.password_setting_mismatch));
			// On a mismatch both confirmation fields are cleared and focus returns to the first
			// one.
			confirmEdit.setText("");
			repeatEdit.setText("");
			confirmEdit.setFocusable(true);
			confirmEdit.requestFocus();
			confirmEdit.requestFocusFromTouch();
		} else
		{
			StorageUtils.showProgressDialog("", getString(R.string.password_setting_saving), PassWordSettingActivity.this);
			// The task receives the encoded new password and the encoded confirmation. The repeat
			// field is only compared and is never sent.
			passwordTask = new PasswordCheckTask(userId,
					StorageUtils.encodePassword(newPassword),
					StorageUtils.encodePassword(confirmPassword),
					PassWordSettingActivity.this,
					resultCallback);
			passwordTask.start();
		}

	}
	
	@Override
	public void onBackPressed()
	{
		// Closes any progress dialog still open from a submit before the default Back handling
		// runs.
		StorageUtils.dismissProgressDialog();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_setting);
		appSession = AppApplication.getInstance(this).getAddressBookDoc();
		getIntent().getExtras();
		// Every submit from this screen uses the user id taken from the shared data store.
		userId=appSession.getUserId();
		passwordHelper = AccountDBService.getInstance(this);
		resultCallback = new ResultCallback(this);
		newPasswordEdit = (EditText) findViewById(R.id.account_password_edit);
		confirmEdit = (EditText) findViewById(R.id.account_confirm_edit);
		repeatEdit = (EditText) findViewById(R.id.account_repeat_edit);
		nextButton = (TextView) findViewById(R.id.password_setting_next_btn);
		titleView = (TextView) findViewById(R.id.text_title);
		hintView = (TextView) findViewById(R.id.psd_setting_hint_txt);
		backButton = (TextView) findViewById(R.id.titleBackButton);
		backButton.setOnClickListener(new PasswordBackListener(this));
		confirmEdit.addTextChangedListener(confirmWatcher);
		repeatEdit.addTextChangedListener(repeatWatcher);
		nextButton.setOnClickListener(new NextClickListener(this));
		// The keyboard opens on the first field only after all views and listeners are set.
		KeyboardHelper.showKeyboard(newPasswordEdit);

	}

	@Override
	protected void onDestroy()
	{
		errorDialog=null;
		progressDialog=null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consume;
		// Only the first Back key event finishes with a slide out to the right. Repeats and other
		// keys go to the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			consume = true;
		} else
		{
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The MobclickAgent pause and resume calls are paired across onPause and onResume, each
		// made after the parent's call.
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
