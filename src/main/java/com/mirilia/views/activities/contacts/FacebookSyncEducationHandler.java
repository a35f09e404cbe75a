/*
 * Runs the fetch lifecycle on the UI thread. Code 1 shows a loading dialog; code 2 takes the first
 * education entry as the school and finishes with it; code 3 dismisses the loading dialog and
 * shows the hint unless the screen is closing.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.views.custom_views.MessageDialog;

class FacebookSyncEducationHandler extends Handler {
    final FacebookSyncEducationActivity activity;
    FacebookSyncEducationHandler(FacebookSyncEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // ProgressDialog.show already displays the dialog, and the later
                // setCancelable(true) overrides the false passed here, so back can dismiss it.
                activity.progressDialog = ProgressDialog.show(activity, "",
                        activity.getResources().getString(R.string.loading_alert), true, false);

                activity.progressDialog.setCancelable(true);
                activity.progressDialog.show();
                break;
            case 2:
                // The first entry wins. For example, with two entries the school returned is entry
                // 0, not the last one the parser assigned.
                if(activity.educationList!=null&&activity.educationList.size()!=0){
                    activity.school = (NameDetail)activity.educationList.get(0);
                }
                if(activity.school!=null){
                    activity.schoolText.setText(activity.getResources().getString(R.string.sync_from_facebook));
                }

                if(activity.progressDialog!=null){
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog = null;
                // Code 2 also arrives on cancel with no list, and then the school set before the
                // fetch is returned.
                activity.setResult(Activity.RESULT_OK,new Intent().putExtra("school",activity.school));
                activity.finish();
                break;
            case 3:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog = null;
                // Skipped while finishing, so no dialog is shown on a closing window.
                if(!activity.isFinishing()){
                    new MessageDialog(activity,"",activity.hintText).showDialog();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
