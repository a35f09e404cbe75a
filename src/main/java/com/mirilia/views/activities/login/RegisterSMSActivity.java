/*
 * SMS verification step of registration, built on ValidataSMSActivity. Before super.onCreate it
 * installs three callbacks. A code-complete check rejects a failed code request or empty input and
 * otherwise starts SmsVerifyTask. A resend action asks the user to change the number. A provider
 * requests the dynamic code and reports the result. Back and resend show the same confirm dialog;
 * confirming returns to PhoneNubmerRegisterActivity with the current phone number and country
 * name, and closes this screen.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.CodeCompleteListener;
import com.mirilia.views.activities.Refreshable;
import com.mirilia.views.activities.SmsResultProvider;
import com.mirilia.views.activities.ValidataSMSActivity;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

/*
 * 注册－手机验证界面
 */
public class RegisterSMSActivity extends ValidataSMSActivity {

	/**
	 * Seconds since the epoch at construction. Integer division drops the milliseconds, so 12345
	 * ms gives 12.
	 */
	private int startTime;
	/**
	 * Shared by back and resend. Each one replaces it with a new dialog, and the button listeners
	 * dismiss whichever dialog was built last.
	 */
	ConfirmDialog dialog;

	public RegisterSMSActivity() {
		startTime = (int) (System.currentTimeMillis() / 1000);
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly here. It only builds the confirm dialog, and
		// super.onBackPressed is not called.
		dialog = new ConfirmDialog(this,
				"", getResources().getString(R.string.login_changenumber),
                false, false, new KeyIgnoreListener(this));
		dialog.setPositiveButton(
				getResources().getString(R.string.add_contact_confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FeedLink link = LocationDBService.getInstance(getApplicationContext()).getLocation();
						if(link != null) {
							link.getIconUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("phoneNumber", phoneNumber);
						intent.putExtra("countryName", countryName);
						intent.setClass(RegisterSMSActivity.this,
								PhoneNubmerRegisterActivity.class);
						startActivity(intent);
						// Finishing after starting the number screen removes this screen from the
						// back stack. The slide-from-left transition then plays.
						finish();
						overridePendingTransition(R.anim.slide_from_left,
								R.anim.act_fade_out);
						dialog.dismiss();
					}
				}
		);
		dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setCodeListener(new CodeCompleteListener() {

			@Override
			public void onComplete() {
				// Any resultCode other than 1 shows the code error toast, lifted by the
				// sms_error_offest_y dimension, and clears the input.
				if (resultCode != 1) {
					int y = (int) getResources().getDimension(
							R.dimen.sms_error_offest_y);
					AppUtils.showCustomToast(RegisterSMSActivity.this,
							getString(R.string.input_code_error),
							Gravity.BOTTOM, 0, y);
					codeInput.setText("");
				} else {
					// Empty or null input only shows a centered toast. Otherwise SmsVerifyTask
					// checks the code off the main thread with no parameters.
					if ((inputCode == null) || (inputCode.equals(""))) {

						AppUtils.showCustomToast(RegisterSMSActivity.this,
								getString(R.string.input_code_empty),
								Gravity.CENTER, 0, 90);
					} else {
						new SmsVerifyTask(RegisterSMSActivity.this).execute(new String[0]);
					}

				}

			}
		});
		setResendListener(new Refreshable() {
			
			@Override
			public void refresh() {
				// Resend builds the same change-number dialog as back, so it does not request a
				// new code itself.
				dialog = new ConfirmDialog(
                        RegisterSMSActivity.this,
						"",
                        getResources().getString(R.string.login_changenumber),
						false,
                        false,
                        new KeyIgnoreListener(RegisterSMSActivity.this));
				dialog.setPositiveButton(
						getResources().getString(R.string.add_contact_confirm),
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								FeedLink link = LocationDBService.getInstance(getApplicationContext()).getLocation();
								if(link != null) {
									link.getIconUrl();
								}
								Intent intent = new Intent();
								intent.putExtra("phoneNumber", phoneNumber);
								intent.putExtra("countryName", countryName);
								intent.setClass(RegisterSMSActivity.this,
										PhoneNubmerRegisterActivity.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.slide_from_left,
										R.anim.act_fade_out);
								dialog.dismiss();
							}
						}
				);
				dialog.setNegativeButton(getResources().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
			}
		});
		setResultProvider(new SmsResultProvider() {
			// Holds the last code-request result, which isSuccess and getResult read. getCode must
			// run first; until then result is 0, which counts as failure.
			private int result;

			@Override
			public int getCode() {
				result = accountService.requestDynamicCode(phoneNumber, telCode);
				return result;
			}
			
			@Override
			public boolean isSuccess() {
				return result == 1;
			}
			
			@Override
			public Bundle getResult() {
				Bundle bundle = new Bundle();
				String errorMsg;
				if (result != 1) {
					errorMsg = getResources().getString(R.string.sms_retry);
				} else {
					errorMsg = "";
				}
				// "return" is always 2. "msg" is the sms_retry text on failure and empty on
				// success.
				bundle.putInt("return", 2);
				bundle.putString("msg", errorMsg);
				return bundle;
			}
		});
		
		super.onCreate(savedInstanceState);
		descView.setText(getResources().getString(R.string.verify_code_descrip_register));
	}

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics session calls, paired with the activity's pause and resume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
