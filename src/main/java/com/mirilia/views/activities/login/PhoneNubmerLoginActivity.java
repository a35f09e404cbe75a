/*
 * Handles phone-and-password sign-in. clickListener validates both fields, hides the keyboard,
 * records the number in miriliaId and starts PhoneLoginTask with this activity. onCreate inflates
 * the layout, creates the AccountSyncer, wires the sign-up, login and forgot-password views, and
 * prefills the phone field from the "mirilia" preferences. It then builds an AccountService that
 * reports to the shared AccountDBService. onPause also closes the soft keyboard, and onDestroy
 * calls AppUtils.dismissDialog before tearing down.
 */
package com.mirilia.views.activities.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.model.response.ContactMessage;
import com.mirilia.provider.AccountDBService;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.MangerActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Sign-in with phone number and password. A successful login loads the account through
 * AccountSyncer (PhoneLoginTask) and routes like the other login screens; sign-up and password
 * recovery start from here.
 */
public class PhoneNubmerLoginActivity extends MangerActivity {
    private final int typeDefault = 0;
    private final int typeSms = 1;
    private final int typeVoice = 3;
    /**
     * Minimum password length: a 5-character password is refused and one of 6 or more passes.
     */
    private final int passwordLength = 6;
    private final int maxRetry = 20;
    /**
     * At this length or above, isValidPhone accepts a number whatever its first digit; for
     * example, 10 or 11 characters both pass.
     */
    private final int phoneLength = 10;
    public final int typeUnknown = 0;
    /**
     * Starts empty and is set to the trimmed phone number each time a login request is started.
     */
    String miriliaId = "";
    AccountService accountService;
    AccountDBService dataProvider;
    ContactMessage loginResult;
    AccountSyncer userInfoManager = null;
    /**
     * Whole seconds since the epoch, taken once when the instance is created.
     */
    public int requestTime = (int) (System.currentTimeMillis() / 1000);
    private RelativeLayout rootLayout;
    private TextView forgetPasswordView;
    EditText phoneInput;
    EditText passwordInput;


    /** Sign in: the fields are checked here, the request runs in PhoneLoginTask. */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = phoneInput.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces count toward its length.
            String password = passwordInput.getText().toString();
            int topOffset = (int) getResources().getDimension(R.dimen.margin_30);
            // An empty phone is refused here before isValidPhone runs on it; both failures show
            // the same toast.
            if (StringUtils.isEmpty(phone) || !isValidPhone(phone)) {
                AppUtils.showCustomToast(PhoneNubmerLoginActivity.this, getString(R.string.phone_login_phone_invalid), Gravity.TOP, 0, topOffset);
                return;
            }
            if (password.length() < passwordLength) {
                AppUtils.showCustomToast(PhoneNubmerLoginActivity.this, getString(R.string.phone_login_password_short), Gravity.TOP, 0, topOffset);
                return;
            }
            hideKeyboard(v);
            miriliaId = phone;
            // A new task is built on each tap, because an AsyncTask instance can be executed only
            // once.
            new PhoneLoginTask(PhoneNubmerLoginActivity.this, phone, password).execute();
        }
    };


    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() without arguments tells whether the input method is active for any view, so
        // the hide call is skipped when no keyboard is in use.
        if (imm.isActive()) {
            // The tapped view's application window token identifies this window to the input
            // method.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * check phone nubmber is valid
     */
    private boolean isValidPhone(String phoneNumber) {
        // Accepts a length of 10 or more, exactly 3 or 4, or exactly 8 when the first character is
        // not "1". For example, 911 passes, 1234567 (7) fails, 23456789 passes and 13456789 fails.
        // Only the length and first character are checked, not whether the characters are digits.
        return phoneNumber.length() >= phoneLength || phoneNumber.length() == 4 || phoneNumber.length() == 3
                || (phoneNumber.length() == 8 && !phoneNumber.substring(0, 1).equals("1"));
    }


    /**
     * make sure the keyboard is closed when moving to new activity
     */
    final void hideKeyboardOnPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's token in this window identifies the same window, so the phone field's token
        // works whichever field has focus.
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }

    private void initViews() {
        TextView signupView = (TextView) findViewById(R.id.t_signup_button);
        signupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so back from sign-up, which finishes that screen,
                // returns here.
                startActivity(new Intent(PhoneNubmerLoginActivity.this, PhoneNubmerRegisterActivity.class));
            }
        });

        rootLayout = (RelativeLayout) findViewById(R.id.rl_phone_login_root);
        phoneInput = (EditText) findViewById(R.id.passfeedid);
        passwordInput = (EditText) findViewById(R.id.pwd);

        TextView loginView = (TextView) findViewById(R.id.t_login_button);
        loginView.setOnClickListener(clickListener);

        forgetPasswordView = (TextView) findViewById(R.id.t_forget_password);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not finished here either; the recovery screen later opens a new
                // PhoneNubmerLoginActivity on its back path.
                startActivity(new Intent(PhoneNubmerLoginActivity.this, ForgetPasswordMiriliaIDActivity.class));
            }
        });

        // Must run after phoneInput has been found, since it writes into that field.
        loadSavedMiriliaId();
    }

    private void loadSavedMiriliaId() {
        // An absent key gives "", which leaves the field empty and skips
        // the focus request.
        SharedPreferences sp = getSharedPreferences("mirilia", MODE_PRIVATE);
        String savedPhoneId = sp.getString("miriliaId", "");
        phoneInput.setText(savedPhoneId);
        if (!StringUtils.isEmpty(savedPhoneId)) {
            // The cursor goes after the last character; for an 11-digit saved number it is placed
            // at index 11, so typing continues at the end.
            int eindex = savedPhoneId.length();
            phoneInput.requestFocus();
            phoneInput.setSelection(eindex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonenubmer_login);
        // Created before the views are wired, so it already exists when any click can arrive.
        userInfoManager = new AccountSyncer(this);
        initViews();
        dataProvider = AccountDBService.getInstance(getApplicationContext());
        accountService = new AccountService();
        // AccountService reports to the AccountDBService instance obtained with the application
        // context.
        accountService.setListener(dataProvider);
    }

    @Override
    public void onDestroy() {
        AppUtils.dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back only finishes this screen with its own slide animation and returns to whatever
            // started it.
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Runs after the analytics call; phoneInput was set in onCreate, so it exists by the time
        // a pause occurs.
        hideKeyboardOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
