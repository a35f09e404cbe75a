package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.model.response.Banner;
import com.mirilia.provider.AccountDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.custom_views.MessageDialog;

/**
 * Sign-up with a password: after the SMS code the user sets a password; RegisterPasswordTask
 * registers the account with it and the profile screen (RegisterInfoActivity) follows.
 */
public class RegisterSetPassword extends SetPassWord {

	AccountRequest registerRequest;
	Banner registerResponse;
	AccountService accountService;
	AddressBookDoc addressBookDoc;
	MessageDialog messageDialog;

	/** what 1: the account is registered and loaded. */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				AppUtils.dismissDialog();
				startActivity(new Intent(RegisterSetPassword.this, RegisterInfoActivity.class));
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerRequest = resetRequest;
		// The account is saved under a name, or it cannot be loaded; the profile screen that
		// follows replaces this one with the name the user picks.
		registerRequest.finalName = registerRequest.phoneNumber;
		accountService = new AccountService();
		accountService.setListener(AccountDBService.getInstance(getApplicationContext()));
		setSubmitCallback(new DialogDismissCallback() {
			@Override
			public void onDismissed() {
				new RegisterPasswordTask(RegisterSetPassword.this).execute(new String[0]);
			}
		});
	}

	@Override
	protected void onDestroy() {
		messageDialog = null;
		super.onDestroy();
	}
}
