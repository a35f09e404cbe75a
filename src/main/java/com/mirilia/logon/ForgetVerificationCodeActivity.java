/*
 * Runs code-based sign-in on top of BaseSmsActivity: three step listeners drive the steps, a
 * LocationProvider is handed to the inherited locationManager, and any error message collected
 * there is shown in a retry dialog. The listeners are registered before super.onCreate, while
 * locationManager and hintText are used only after it. The back key returns to
 * ForgetPasswordVerificationCodeActivity with the number, and a VerificationHandler built with the
 * instance receives messages for this activity.
 */
package com.mirilia.logon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.mirilia.R;
import com.mirilia.common.ConfirmDialog;
import com.mirilia.common.addressbook.BaseSmsActivity;
import com.mirilia.common.addressbook.model.net.PhoneCodeSender;
import com.mirilia.common.helper.LocationProvider;
import com.mirilia.common.utils.store.AppDataStore;
import com.mirilia.common.widget.LoadingDialog;
import com.tracking.agent.PageTracker;

public class ForgetVerificationCodeActivity extends BaseSmsActivity{
    LogonHelper userInfoManager;
    LoadingDialog loadingDialog;
    PhoneCodeSender phoneCodeSender;
    AppDataStore accountInfo;
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepSix = 6;
    private final int stepSeven = 7;
    public final int stepIdle = 0;
    private LocationProvider deviceHelper;

    String verificationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.addStepListener(new VerifyFirstStepListener(this));
        this.addStepListener(new VerifySecondStepListener(this));
        this.addStepListener(new VerifyThirdStepListener(this));
        super.onCreate(savedInstanceState);

        // The application context is used rather than the activity, since the provider comes from
        // getInstance and can be shared beyond this screen.
        deviceHelper = LocationProvider.getInstance(getApplicationContext());
        locationManager.setProvider(deviceHelper);

        String displayStr = getResources().getString(R.string.forgetpwd_sms_hint);
        hintText.setText(displayStr);

    }

    @Override
    protected void onDestroy() {
        loadingDialog = null;
        super.onDestroy();
    }


    //重写手机的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            // Hands the number back; ForgetPasswordVerificationCodeActivity puts it into its input
            // field.
            intent.putExtra("phoneNumber", phoneNumber);
            intent.setClass(ForgetVerificationCodeActivity.this, ForgetPasswordVerificationCodeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void showErrorDialog() {
        // With no error message set, nothing is shown, so calling this without a pending error has
        // no effect.
        if(locationManager.getErrorMessage() != null){
            ConfirmDialog dialog = new ConfirmDialog(this, this.getString(R.string.error),
                    this.getString(R.string.retry), locationManager.getErrorMessage());
            // Both listeners are given the activity and the dialog they act on.
            dialog.setPositiveListener(new RetryClickListener(this, dialog));
            dialog.setNegativeListener(new CancelClickListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * A field initializer, so the handler exists as soon as the instance is built, before onCreate
     * runs.
     */
    Handler handler = new VerificationHandler(this);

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
