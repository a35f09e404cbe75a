package com.mirilia.views.activities.login;

import android.os.AsyncTask;

import com.mirilia.application.AppApplication;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.utils.AppUtils;

/**
 * After a Facebook sign-in (LoginActivity): loads the account through AccountSyncer, keeps the
 * member time the server gave as the account's push time and lets LoginActivity route (handler
 * message 4); a failed load shows the network notice (message 5).
 */
class UserDataLoadTask extends AsyncTask {

    final LoginActivity activity;
    private final long memberCTime;

    UserDataLoadTask(LoginActivity activity, long memberCTime) {
        this.activity = activity;
        this.memberCTime = memberCTime;
    }

    protected Boolean loadUserData(String... params) {
        activity.loginLoader = new AccountSyncer(activity);
        return activity.loginLoader.sync(false, true);
    }

    protected void onUserDataLoaded(Boolean loaded) {
        if (loaded != null && loaded) {
            activity.apiService = AppApplication.getInstance(activity).getAddressBookDoc();
            activity.apiService.getPushTime().setMemberCTime(memberCTime);
            ServicePushTimeDBService.getInstance(activity.apiService.getAccountId(),
                    AppApplication.getInstance(activity)).savePushTimestamp(
                    new AddressBookRecord(0, activity.apiService.getPushTime()));
            AppUtils.dismissDialog();
            activity.handler.sendEmptyMessage(4);
        } else {
            AppUtils.dismissDialog();
            activity.handler.sendEmptyMessage(5);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadUserData((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUserDataLoaded((Boolean) result);
    }
}
