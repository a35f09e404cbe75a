/*
 * Sets up the SMS step of password recovery on top of BaseSmsActivity, and makes the back key
 * return to the account-entry screen. The three step listeners are added before super.onCreate, so
 * they are already registered while the base class runs its own setup. The hint text is set only
 * after super.onCreate returns.
 */
package com.mirilia.logon;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mirilia.R;
import com.mirilia.common.addressbook.BaseSmsActivity;
import com.tracking.agent.PageTracker;

public class ForgetPwdSMSActivity extends BaseSmsActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.addStepListener(new SmsFirstStepListener(this));
        this.addStepListener(new SmsSecondStepListener(this));
        this.addStepListener(new SmsThirdStepListener(this));

        super.onCreate(savedInstanceState);

        String displayStr = getResources().getString(R.string.forgetpwd_sms_hint);
        hintText.setText(displayStr);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press acts; auto-repeat events from a held key
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            // The number is passed back so ForgetPasswordMiriliaIDActivity can refill its input
            // from the phoneNumber extra.
            intent.putExtra("phoneNumber", phoneNumber);
            intent.setClass(this, ForgetPasswordMiriliaIDActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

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
