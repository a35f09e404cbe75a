/*
 * Checks an SMS code for the password reset flow in the background and goes on to setting a new
 * password when it matches. onPreExecute shows a progress dialog. requestVerification sends the
 * activity's inputCode and phoneNumber to judgePasswordCode. onVerificationResult dismisses the
 * dialog before acting on the result.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.utils.AppUtils;

class ForgetPwdSmsTask extends AsyncTask
{
    final ForgetPwdSMSActivity activity;



    protected String requestVerification(String... paramsArr){
        return activity.accountService.judgePasswordCode(activity.inputCode, activity.phoneNumber);
    }

    protected void onVerificationResult(String verifyResult){
        AppUtils.dismissDialog();
        if(verifyResult.equals(AccountService.CODE_SUCCESS)){
            Intent intent = new Intent();
            // The extras carry the phone number and the verified code to ForgetSetPassword under
            // the keys phoneNumber and DynamicCode.
            intent.putExtra("phoneNumber",activity.phoneNumber);
            intent.putExtra("DynamicCode",activity.inputCode);
            intent.setClass(activity, ForgetSetPassword.class);
            activity.startActivity(intent);
            // Finishing takes the SMS screen off the back stack; the slide-left transition applies
            // to this switch.
            activity.finish();
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else{
            // Any code other than success shows a centred mismatch toast with a y offset of 90.
            AppUtils.showCustomToast(activity, activity.getString(R.string.verify_code_dismatch), Gravity.CENTER, 0, 90);
        }
    }

    ForgetPwdSmsTask(ForgetPwdSMSActivity forgetpwdsmsactivity) {
        this.activity = forgetpwdsmsactivity;
    }

    protected Object doInBackground(Object aobj[])
    {
        return requestVerification((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        onVerificationResult((String)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        AppUtils.showProgressDialog("", activity.getResources().getString(R.string.login_proccessing), activity);
    }
}
