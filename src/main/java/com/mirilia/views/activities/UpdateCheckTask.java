/*
 * Checks for an app update for SettingActivity. doInBackground runs checkUpdate, which stores the
 * server's upgrade info on the activity and returns a result code. onPostExecute runs
 * onUpdateResult on the UI thread, which dismisses the progress dialog and then either offers the
 * upgrade, reports that the app is current, or checks the network. Progress updates show the
 * waiting dialog through showProgress.
 */
package com.mirilia.views.activities;

import android.os.AsyncTask;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.AppUtils2;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.views.custom_views.MessageDialog;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;

class UpdateCheckTask extends AsyncTask<String, Integer, Integer> {
    /** initial checking state */
    private final int initialCode = 0;

    private int errorCode;
    
    final SettingActivity activity;
    
    UpdateCheckTask(SettingActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    /**
     * check updating...
     * @param params unused
     * @return 1 if upgrade info was received, else 0
     */
    protected Integer checkUpdate(String... params) {
        try {
            // The upgrade info is shared through the activity field, which onUpdateResult reads
            // later on the UI thread.
            activity.upgradeInfo = JsonRequestUtils.requestAppUpdate(activity);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // connect time out
            errorCode = 7;
        } catch (IOException e) {
            e.printStackTrace();
            // connection OK, but getting the upgrade info failed
            errorCode = 6;
        }
        if (activity.upgradeInfo == null) {
            errorCode = 0;
        } else {
            errorCode = 1;
        }
        return errorCode;
    }
    
    /**
     * after get updating info result, do some ui 
     * @param result 
     */
    protected void onUpdateResult(Integer result) {
        AppUtils.dismissDialog();
        if (result.intValue() == 1) {
            int uiVersion = AppUtils2.getVersionCode(activity);
            // The server's versionCode string is parsed as a decimal integer and compared with the
            // installed version code. A server value of "12" against an installed 11 offers the
            // upgrade, while "11" leads to the up-to-date message.
            if (Integer.parseInt(activity.upgradeInfo.getVersionCode()) > uiVersion) {
                activity.showUpgradeDialog(activity.upgradeInfo);
            }else {
                if (activity.waitDialog == null) {
                    activity.waitDialog = new MessageDialog(activity, activity.getString(R.string.setting_update_yes), activity.getString(R.string.app_update_info));
                } else {
                    activity.waitDialog.showDialog();
                }
            }
        } else {
            // Any result other than 1 goes to AppUtils.checkNetworkOrToast.
            AppUtils.checkNetworkOrToast(activity);
        }
    }

    /**
     * shows the waiting dialog
     * @param values progress values
     */
    protected void showProgress(Integer... values) {
        AppUtils.showProgressDialog("", activity.getResources().getString(R.string.waiting), activity);
    }
    
    @Override
    protected Integer doInBackground(String... params) {
        return checkUpdate(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onUpdateResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        showProgress(values);
    }

}
