/*
 * Logs in with the phone number and SMS code in the background and, on success, hands off to
 * ForgetVerifyCodeLoginTask for the data sync. verifyCode builds an AccountRequest that uses the
 * phone number as both user id and phone, and adds the code and captcha. It logs in with type 7,
 * keeps the response in activity.verifyRequest and returns its code. On success onVerifyCodeResult
 * leaves the progress dialog open, because the next task dismisses it.
 */
package com.mirilia.views.activities.login;

import android.os.AsyncTask;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.model.contacts.SocialContactInfo;
import com.mirilia.utils.AppUtils;

/**
 * Handles verification code login during forgot password flow.
 */
class ForgetVerifyCodeTask extends AsyncTask {

    final ForgetVerificationCodeActivity activity;

    ForgetVerifyCodeTask(ForgetVerificationCodeActivity activityRef) {
        this.activity = activityRef;
    }

    protected String verifyCode(String... in) {
        AccountRequest request = new AccountRequest();
        request.userId = activity.phoneNumber;
        request.phoneNumber = activity.phoneNumber;
        request.dynamicCode = activity.inputCode;
        request.captcha = activity.captchaCode;

        activity.verifyRequest = activity.accountService.login(request,
                7, null, new SocialContactInfo());
        return activity.verifyRequest.getCode();
    }

    protected void onVerifyCodeResult(String res) {
        // Calling equals on the constant tolerates a null result.
        if (AccountService.CODE_SUCCESS.equals(res)) {
            new ForgetVerifyCodeLoginTask(activity).execute(new String[0]);
        } else if (res != null) {
            // CODE_SECOND opens the captcha dialog, and the next attempt sends
            // activity.captchaCode with the request.
            if (res.equals(AccountService.CODE_SECOND)) {
                activity.showCaptchaDialog();
                AppUtils.dismissDialog();
            } else {
                AppUtils.dismissDialog();
                AppUtils.showCustomToast(activity, activity.getString(R.string.verify_code_dismatch),
                        Gravity.CENTER, 0, 90);
            }
        } else {
            // Null is handled the same way as a mismatch.
            AppUtils.dismissDialog();
            AppUtils.showCustomToast(activity, activity.getString(R.string.verify_code_dismatch),
                    Gravity.CENTER, 0, 90);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return verifyCode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onVerifyCodeResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppUtils.showProgressDialog("",
                activity.getResources().getString(R.string.login_proccessing), activity);
    }
}
