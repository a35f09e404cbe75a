/*
 * Checks the entered SMS code off the main thread. onPreExecute shows a progress dialog, and
 * doInBackground calls accountService.judgeDynamicCode with the input code and phone number.
 * onPostExecute dismisses the dialog and acts on the answer. Only the string "1" counts as
 * success: it opens RegisterActivity with the phone number, tel code, dynamic code and IMSI, then
 * closes this screen. Any other answer shows a code error toast.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;

class SmsVerifyTask extends AsyncTask {

    final RegisterSMSActivity activity;

    SmsVerifyTask(RegisterSMSActivity activity) {
        this.activity = activity;
    }

    protected String requestVerifyCode(String... params) {
        return activity.accountService.judgeDynamicCode(activity.inputCode, activity.phoneNumber);
    }

    protected void handleVerifyResult(String result) {
        AppUtils.dismissDialog();
        // Compared with the string "1". result must be non-null, since equals is called on it.
        if (result.equals(String.valueOf(1))) {
            Intent intent = new Intent();
            intent.putExtra("phoneNumber", activity.phoneNumber);
            intent.putExtra("telcode", activity.telCode);
            intent.putExtra("DynamicCode", activity.getInputCode());
            intent.putExtra("Imsi", activity.imsi);
            intent.setClass(activity, RegisterActivity.class);
            activity.startActivity(intent);
            // Finishing after the start removes the SMS screen from the back stack, so back from
            // RegisterActivity does not return to it.
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_from_top,
                    R.anim.slide_to_bottom);
        } else {
            AppUtils.showCustomToast(activity,
                    activity.getString(R.string.input_code_error), Gravity.CENTER,
                    0, 90);
        }
        LocationDBService lService = LocationDBService
                .getInstance(activity.getApplicationContext());
        FeedLink feedLink = lService.getLocation();
        if (feedLink != null) {
            feedLink.getIconUrl();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestVerifyCode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleVerifyResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppUtils.showProgressDialog("", activity
                .getResources().getString(R.string.doing_sendcode),
                activity);
    }

}
