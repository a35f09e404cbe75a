/*
 * Submits a new password for the reset flow and reports the outcome. In the background,
 * submitNewPassword hashes the entered password with MD5 and stores the hash in the activity's
 * resetRequest. It then sends the phone number, dynamic code and hash through a new
 * AccountService, and onNewPasswordResult runs on the main thread. Success shows a message dialog
 * whose confirm button opens PhoneNubmerLoginActivity and finishes this screen. A socket error
 * triggers the network check, and any other code shows a failure dialog.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.custom_views.MessageDialog;

class ForgetSetPasswordTask extends AsyncTask {
    final ForgetSetPassword activity;

    protected String submitNewPassword(String... paramsArr){
        // Only the hash reaches alterPassword; the plain text stays in the EditText.
        activity.resetRequest.password = AppUtils.md5(activity.passwordEdit.getText().toString());
        return new AccountService().alterPassword(activity.resetRequest.phoneNumber, activity.resetRequest.dynamicCode, activity.resetRequest.password);
    }

    protected void onNewPasswordResult(String apiResponse){
        if(apiResponse.equals(AccountService.CODE_SUCCESS)){
            AppUtils.dismissDialog();
            // The progress dialog is dismissed first, and the success dialog then takes its place
            // in loadingDialog.
            activity.loadingDialog=new MessageDialog(activity, activity.getResources().getString(R.string.modify_Success), activity.getResources().getString(R.string.modify_challenge));
            activity.loadingDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation waits for the user to confirm, so the success message is seen
                    // before the login screen opens.
                    activity.loadingDialog.dismissDialog();
                    Intent intent=new Intent(activity,PhoneNubmerLoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }else if(apiResponse!=null&&"socketError".equals(apiResponse)){
            AppUtils.dismissDialog();
            AppUtils.checkNetworkOrToast(activity);
        }else{
            AppUtils.dismissDialog();
            activity.loadingDialog=new MessageDialog(activity, activity.getResources().getString(R.string.error_dialog_title), activity.getResources().getString(R.string.modify_failed));
        }
    }

    ForgetSetPasswordTask(ForgetSetPassword forgetsetpassword) {
        activity = forgetsetpassword;
    }

    protected Object doInBackground(Object aobj[])
    {
        return submitNewPassword((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        onNewPasswordResult((String)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        AppUtils.showProgressDialog("", activity.getResources().getString(R.string.modify_proccessing), activity);
    }
}
