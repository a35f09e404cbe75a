/*
 * Logs in on a worker thread, then acts on the server's result code on the UI thread. doLogin
 * stores the subscriber ID on userAccount, calls syncManager.login and keeps the returned model in
 * fragment.contactMessage. handleLoginResult compares the code with the success and failure
 * constants, two socket error strings and CODE_FOUR. On success it saves the avatar, starts
 * ContactTask or records timing, and then starts AddressBookSyncTask, which reads contactMessage
 * again. Every other case dismisses the progress dialog, hides the callback and submits a
 * LoadRecord with uid 0.
 */
package com.mirilia.views.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.addressbook.ContactTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.custom_views.MessageDialog;

class LoginTask extends AsyncTask<String, Integer, String> {
    /**
     * Shared owner: doLogin writes its fields and handleLoginResult reads them.
     */
    final GuideZeroFragment fragment;

    LoginTask(GuideZeroFragment guidezerofragment) {
        super();
        fragment = guidezerofragment;
    }

    /**
     * Runs on the worker thread. The returned code string becomes the argument of
     * handleLoginResult.
     */
    protected String doLogin(String s[]) {
        // Fills subscriberId before login is called, so the account object sent to syncManager
        // carries it.
        TelephonyManager telephonymanager = (TelephonyManager) fragment.activity.getSystemService(Context.TELEPHONY_SERVICE);
        fragment.userAccount.subscriberId = telephonymanager.getSubscriberId();
        // Replaces fragment.contactMessage. handleLoginResult and AddressBookSyncTask both read this
        // model later.
        fragment.contactMessage = fragment.syncManager.login(
                fragment.userAccount, 6, "", fragment.profileStore);
        // The code string alone decides the branch taken in handleLoginResult.
        return fragment.contactMessage.getCode();
    }

    /**
     * Every branch tests s != null, so a null code falls through to the final else. That path
     * shows the unknown-failure dialog and records result 4.
     */
    protected void handleLoginResult(String s) {

        if (s != null && s.equals(AccountService.CODE_SUCCESS)) {
            Contact contact;
            long l;
            LoadRecord loadrecord;
            contact = fragment.contactMessage.getContact();
            // A contact with a head picture only gets a timing record. Otherwise a present
            // contact gets the avatar filename as its head picture and ContactTask runs, with no
            // timing record on this path.
            if (contact != null && !StringUtils.isEmpty(contact.getHeadPic())) {
                AppLog.verbose("GuideZeroFragment", (new StringBuilder("登录成功且已经有该用户了  getHeadPic:")).append(contact.getHeadPic()).toString());

                // Record current time as end_time.
                l = System.currentTimeMillis();

                // Duration is end minus fragment.startTime. For example, a startTime of 1000 and
                // an l of 3500 give 2500 ms. This path records result 1 and the contact's uid.
                loadrecord = new LoadRecord();
                loadrecord.setOperationType(42);
                loadrecord.setUid(contact.getUid());
                loadrecord.setStartTime(fragment.startTime);
                loadrecord.setEndTime(l);
                loadrecord.setDuration(l - fragment.startTime);
                loadrecord.setResult(1);
                StatCollector.addRecord(fragment.activity, loadrecord);
                StatCollector.submit(fragment.activity);

            } else if (contact != null) {
                AppLog.verbose("GuideZeroFragment", (new StringBuilder("登录成功但没有该用户，下载图片再上传改头像并完成用户信息更新")).toString());
                // The head picture is overwritten with fragment.avatarFileName before ContactTask
                // starts. ContactTask then reports back through headUpdateHandler.
                contact.setHeadPic(fragment.avatarFileName);
                (new ContactTask(contact, fragment.headUpdateHandler)).start();
            }

            // Runs for both success sub-branches. The picture is saved when a contact is present,
            // and the address book sync starts after that.
            if (contact != null) {
                fragment.dbHelper.saveAvatar(
                        contact.getUid(),
                        fragment.facebookPicture);
            }

            // Load the address book.
            new AddressBookSyncTask(fragment,
                    fragment.contactMessage.getMemberCTime()).execute(new String[0]);
        } else if (s != null && s.equals(AccountService.CODE_FAILURE)) {
            // Same cleanup as the other error branches: the progress dialog is dismissed and the
            // callback is hidden only when it is set.
            AppUtils.dismissProgressDialog();
            if (fragment.callback != null) {
                fragment.callback.hide();
            }
            // The dialog is kept in fragment.messageDialog and uses the plain login-failure text.
            fragment.messageDialog = new MessageDialog(fragment.activity,
                    fragment.activity.getResources()
                            .getString(R.string.login_failure_title),
                    fragment.activity.getResources()
                            .getString(R.string.login_failure));

            // Record current time as end_time.
            long l = System.currentTimeMillis();

            LoadRecord loadrecord = new LoadRecord();
            loadrecord.setOperationType(42);
            // Uid is 0 because no contact is read on failure paths. Result 0 is shared with the
            // CODE_FOUR branch.
            loadrecord.setUid(0);
            loadrecord.setStartTime(fragment.startTime);
            loadrecord.setEndTime(l);
            loadrecord.setDuration(l - fragment.startTime);
            loadrecord.setResult(0);
            StatCollector.addRecord(fragment.activity, loadrecord);
            StatCollector.submit(fragment.activity);


        } else if (s != null && "socketTimeOutError".equals(s)) {
            AppUtils.dismissProgressDialog();
            if (fragment.callback != null) {
                fragment.callback.hide();
            }
            // getDimension returns pixels as a float, which the cast truncates. For example, 48.7
            // becomes 48.
            int size = (int) fragment.activity.getResources().getDimension(
                    R.dimen.toast_y_offset);
            AppUtils.showToast(fragment.activity,
                    fragment.activity.getResources().getString(R.string.network_failure), Gravity.BOTTOM,
                    0, size);

            // Record current time as end_time.
            long l = System.currentTimeMillis();

            LoadRecord loadrecord = new LoadRecord();
            loadrecord.setOperationType(42);
            loadrecord.setUid(0);
            loadrecord.setStartTime(fragment.startTime);
            loadrecord.setEndTime(l);
            loadrecord.setDuration(l - fragment.startTime);
            // Result 4 is also used by the unknown-code branch, so the stats do not tell a timeout
            // apart from an unrecognized code.
            loadrecord.setResult(4);
            StatCollector.addRecord(fragment.activity, loadrecord);
            StatCollector.submit(fragment.activity);


        } else if (s != null && s.equals("socketError")) {
            // Unlike the timeout branch, this one shows the network-unavailable notice instead of
            // a toast. It does so before hiding the callback.
            AppUtils.dismissProgressDialog();
            AppUtils.showNetworkUnavailable(fragment.activity);
            if (fragment.callback != null) {
                fragment.callback.hide();
            }

            // Record current time as end_time.
            long l = System.currentTimeMillis();

            LoadRecord loadrecord = new LoadRecord();
            loadrecord.setOperationType(42);
            loadrecord.setUid(0);
            loadrecord.setStartTime(fragment.startTime);
            loadrecord.setEndTime(l);
            loadrecord.setDuration(l - fragment.startTime);
            // A socket error is the only case recorded with result 3.
            loadrecord.setResult(3);
            StatCollector.addRecord(fragment.activity, loadrecord);
            StatCollector.submit(fragment.activity);


        } else if (s != null
                && s.equals(String.valueOf(AccountService.CODE_FOUR))) {
            // CODE_FOUR is compared through String.valueOf, so the match is on its text form. The
            // dialog uses the register_failure_4 message.
            AppUtils.dismissProgressDialog();
            if (fragment.callback != null) {
                fragment.callback.hide();
            }
            fragment.messageDialog = new MessageDialog(fragment.activity,
                    fragment.activity.getResources()
                            .getString(R.string.login_failure_title),
                    fragment.activity.getResources()
                            .getString(R.string.register_failure_4));

            // Record current time as end_time.
            long l = System.currentTimeMillis();

            LoadRecord loadrecord = new LoadRecord();
            loadrecord.setOperationType(42);
            loadrecord.setUid(0);
            loadrecord.setStartTime(fragment.startTime);
            loadrecord.setEndTime(l);
            loadrecord.setDuration(l - fragment.startTime);
            loadrecord.setResult(0);
            StatCollector.addRecord(fragment.activity, loadrecord);
            StatCollector.submit(fragment.activity);


        } else {
            AppUtils.dismissProgressDialog();
            if (fragment.callback != null) {
                fragment.callback.hide();
            }
            // Logs the raw code, which may be null, before the generic failure dialog is built.
            AppLog.debug("GuideZeroFragment", "Login failed! reason: " + s);
            fragment.messageDialog = new MessageDialog(fragment.activity,
                    fragment.activity.getResources()
                            .getString(R.string.login_failure_title),
                    fragment.activity.getResources()
                            .getString(R.string.login_failure_unknown));

            // Record current time as end_time.
            long l = System.currentTimeMillis();

            LoadRecord loadrecord = new LoadRecord();
            loadrecord.setOperationType(42);
            loadrecord.setUid(0);
            loadrecord.setStartTime(fragment.startTime);
            loadrecord.setEndTime(l);
            loadrecord.setDuration(l - fragment.startTime);
            loadrecord.setResult(4);
            StatCollector.addRecord(fragment.activity, loadrecord);
            StatCollector.submit(fragment.activity);


        }
    }

    /**
     * Delegates so the network login runs off the UI thread.
     */
    @Override
    protected String doInBackground(String as[]) {
        return doLogin(as);
    }

    /**
     * Delegates so the result is handled on the UI thread.
     */
    @Override
    protected void onPostExecute(String s) {
        handleLoginResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
