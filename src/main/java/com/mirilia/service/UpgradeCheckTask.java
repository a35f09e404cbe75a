/*
 * Checks for an app update off the main thread, then shows an upgrade dialog or stops the service.
 * checkUpgrade stores the fetched info on service.upgradeInfo and returns a code, and
 * handleCheckResult reads both on the main thread.
 */
package com.mirilia.service;

import android.os.AsyncTask;

import com.mirilia.utils.AppUtils2;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Async background process that checks upgrade info.
 */
class UpgradeCheckTask extends AsyncTask<String, Integer, Integer> {

    private final int defaultCode = 0;
    private int resultCode;
    final UpgradeService service;

    UpgradeCheckTask(UpgradeService service) {
        this.service = service;
    }

    /**
     * Returns 7 on a connect timeout, 6 on any other IOException, 1 when update info came back and
     * 0 when it was null. The timeout is caught first because ConnectTimeoutException is itself an
     * IOException.
     */
    protected Integer checkUpgrade(String... strings) {
        try {
            this.service.upgradeInfo = JsonRequestUtils.requestAppUpdate(this.service);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.resultCode = 7;
            return this.resultCode;
        } catch (IOException e) {
            e.printStackTrace();
            this.resultCode = 6;
            return this.resultCode;
        }

        if (this.service.upgradeInfo == null) {
            this.resultCode = 0;
        } else {
            this.resultCode = 1;
        }
        return this.resultCode;
    }

    protected void onProgressStep(Integer... integers) {
    }

    /**
     * Only code 1 compares versions. For example, local 12 with remote "13" shows the dialog,
     * while remote "12" stops the service. An unparsable remote version counts as 0, so it only
     * shows the dialog when the local version is negative.
     */
    protected void handleCheckResult(Integer result) {
        if (result.intValue() == 1) {
            int versionCode = AppUtils2.getLocalVersion(this.service);
            int newVersionCode;
            try {
                newVersionCode = Integer.parseInt(this.service.upgradeInfo.getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                newVersionCode = 0;
            }

            if (newVersionCode > versionCode) {
                this.service.showUpgradeDialog(this.service.upgradeInfo);
            } else {
                this.service.stopSelf();
            }
        } else {
            AppLog.info("free", "UpgradeService  " + result);
            this.service.stopSelf();
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        return checkUpgrade(strings);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleCheckResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgressStep(values);
    }
}
