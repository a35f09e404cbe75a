package com.mirilia.logon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity;
import com.mirilia.base.core.util.AppConfig;
import com.mirilia.base.core.util.StringUtil;
import com.mirilia.common.ConfirmDialog;
import com.mirilia.common.LoginConfig;
import com.mirilia.common.addressbook.AddressBookHelper;
import com.mirilia.common.addressbook.model.net.PhoneCodeSender;
import com.mirilia.common.helper.LocationProvider;
import com.mirilia.common.login.LocationManager;
import com.mirilia.common.login.StatsHelper;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.store.AccountStore;
import com.mirilia.common.utils.store.AppDataStore;
import com.mirilia.common.widget.LoadingDialog;
import com.tracking.agent.PageTracker;

import java.util.Timer;

public class PhoneNubmerLoginActivity extends BaseActivity {
    private final int typeDefault = 0;
    private final int typeSms = 1;
    private final int typeVoice = 3;
    private final int passwordLength = 6;
    private final int maxRetry = 20;
    private final int phoneLength = 10;
    public final int typeUnknown = 0;
    String miriliaId = "";
    LoginConfig loginConfig;
    AccountStore cachedData;
    PhoneCodeSender phoneCodeSender;
    LogonHelper userInfoManager = null;
    LoadingDialog loadingDialog;
    StatsHelper statsHelper = new StatsHelper();
    /**
     * Seconds since the epoch, truncated to int, taken when the activity object is built.
     */
    public int requestTime = (int) (System.currentTimeMillis() / 1000);
    private LocationProvider deviceHelper;
    private RelativeLayout rootLayout;
    LocationManager loginManager;
    private TextView forgetPasswordView;
    EditText phoneInput;
    EditText passwordInput;
    AppDataStore accountInfo;


    private View.OnClickListener clickListener = new ForgetClickListener(this);
    Handler handler = new PhoneLoginHandler(this);
    Handler timerHandler = new PhoneTimerHandler(this);


    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the call when no input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * check phone nubmber is valid
     */
    private boolean isValidPhone(String phoneNumber) {
        // Expects a non-null string. Accepts 10 or more characters, exactly 3 or 4, or exactly 8
        // not starting with "1". So "23456789" passes, while "12345678" and any 9-character value
        // fail. An empty string fails without reaching substring.
        return phoneNumber.length() >= phoneLength || phoneNumber.length() == 4 || phoneNumber.length() == 3
                || (phoneNumber.length() == 8 && !phoneNumber.substring(0, 1).equals("1"));
    }


    /**
     * make sure the keyboard is closed when moving to new activity
     */
    final void hideKeyboardOnPause() {
        // Called from onPause so the keyboard does not stay up over the next screen. It uses
        // phoneInput's window token, so initViews must have run first.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }

    private void initViews() {
        TextView signupView = (TextView) findViewById(R.id.t_signup_button);
        signupView.setOnClickListener(new ViewClickListener(this));

        rootLayout = (RelativeLayout) findViewById(R.id.rl_phone_login_root);
        phoneInput = (EditText) findViewById(R.id.passfeedid);
        phoneInput.setKeyListener(new PhoneKeyListener(this));
        passwordInput = (EditText) findViewById(R.id.pwd);

        TextView loginView = (TextView) findViewById(R.id.t_login_button);
        loginView.setOnClickListener(clickListener);

        forgetPasswordView = (TextView) findViewById(R.id.t_forget_password);
        forgetPasswordView.setOnTouchListener(new ForgetTouchListener(this));
        AddressBookHelper.bindInput(phoneInput);

        loadSavedMiriliaId();
    }

    private void loadSavedMiriliaId() {
        // Mode 0 is MODE_PRIVATE. An absent key gives "", which leaves the field empty and skips
        // the focus request.
        SharedPreferences sp = getSharedPreferences("mirilia", 0);
        String savedPhoneId = sp.getString("miriliaId", "");
        phoneInput.setText(savedPhoneId);
        if (!StringUtil.isEmpty(savedPhoneId)) {
            // Puts the cursor after the last character, e.g. offset 11 for an 11-character ID.
            int eindex = savedPhoneId.length();
            phoneInput.requestFocus();
            phoneInput.setSelection(eindex);
        }
    }

    final void showErrorDialog() {
        // Nothing is shown when the manager has no error message.
        if (loginManager.getErrorMessage() != null) {
            ConfirmDialog dialog = new ConfirmDialog(this, this.getString(R.string.error),
                    this.getString(R.string.retry), loginManager.getErrorMessage());
            dialog.setPositiveListener(new RetryListener(this, dialog));
            dialog.setNegativeListener(new CancelListener(this, dialog));
            dialog.show();
        }
    }

    Timer startTimer() {
        Timer timer = new Timer();
        // The first run fires at once and later runs follow every TIMER_INTERVAL milliseconds, all
        // on the timer's own thread rather than the UI thread.
        timer.schedule(new RequestTimerTask(this), 0, AppConfig.TIMER_INTERVAL);
        return timer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_login);
        userInfoManager = new LogonHelper(this);
        // initViews needs the layout set above; it also loads the saved ID into phoneInput.
        initViews();
        loginManager = new LocationManager();
        deviceHelper = LocationProvider.getInstance(getApplicationContext());
        loginManager.setProvider(deviceHelper);
        cachedData = new AccountStore(this);
        startTimer();
        StorageUtils.init(this);
    }

    @Override
    public void onDestroy() {
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back only finishes this screen with a slide animation; no other screen is started.
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
        hideKeyboardOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }
}
