/*
 * Runs the account sync on a worker thread after a successful login, then finishes setting up the
 * logged-in session on the UI thread. syncContacts runs AccountSyncer, copies profile fields from
 * fragment.contact onto the session's self contact, and may start an avatar download.
 * handleSyncResult either saves the self contact, push times and message configs and starts a
 * friend sync before sending message 4 to loginHandler, or sends message 2 when the sync failed.
 * Both phases read and write shared GuideZeroFragment fields, chiefly loginHelper, userSession,
 * contact and contactMessage.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;

import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.MessageConfig;
import com.mirilia.provider.MessageConfigDBService;
import com.mirilia.provider.MessageConfigEntry;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.sync.AvatarDownloadThread;
import com.mirilia.service.sync.FriendSync;
import com.mirilia.service.sync.SyncCallback;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.ModelSwitchPrefs;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.login.AccountSyncer;

import java.util.List;

class AddressBookSyncTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Login result's member create time, passed in by the caller and written into the session's
     * push time in handleSyncResult.
     */
    private long memberCreateTime;
    /**
     * Owner of the shared state. It is written from the worker thread in syncContacts and read
     * again on the UI thread in handleSyncResult.
     */
    final GuideZeroFragment fragment;

    public AddressBookSyncTask(GuideZeroFragment guidezerofragment, long memberCreateTime) {
        super();
        fragment = guidezerofragment;
        this.memberCreateTime = memberCreateTime;
    }

    /**
     * Runs on the worker thread. The boolean from syncAccount(false, true) is boxed and later
     * picks the branch in handleSyncResult.
     */
    protected Boolean syncContacts(String as[]) {
        boolean flag;
        fragment.loginHelper = new AccountSyncer(fragment.activity);
        flag = fragment.loginHelper.syncAccount(false, true);

        // Fetches the session only after syncAccount returns, so the edits below apply to the
        // document that exists after the sync.
        fragment.userSession = AppApplication.getInstance(
                fragment.activity).getAddressBookDoc();

        // Skipped unless the fragment's contact, the session and its self contact are all present.
        // The copied contact is also marked with initialization 1.
        if (fragment.contact != null && fragment.userSession != null
                && fragment.userSession.getSelfContact() != null) {
            Contact me = fragment.userSession.getSelfContact();
            me.setFinalName(fragment.contact.getFinalName());
            me.setGender(fragment.contact.getGender());
            me.setDescription(fragment.contact.getDescription());
            me.setInitialization(1);
        }
        // If headPic is empty, download headPic.
        if (fragment.userSession != null
                && fragment.userSession.getSelfContact() != null
                && TextUtil.isEmpty(fragment.userSession.getSelfContact().getHeadPic())) {
            // The thread is started but not joined, so this task's result does not wait for the
            // avatar download.
            new AvatarDownloadThread(fragment.facebookPicture,
                    fragment.userSession, AppApplication
                    .getInstance(fragment.activity)).start();
        }

        return Boolean.valueOf(flag);
    }

    /**
     * Runs on the UI thread. The progress dialog is dismissed first, on both the success and
     * failure branches.
     */
    protected void handleSyncResult(Boolean flag) {
        AppUtils.dismissProgressDialog();
        if (flag.booleanValue()) {
            ModelSwitchPrefs.saveModelFlag(fragment.activity,
                    fragment.contactMessage.getModelFlag());
            fragment.userSession = AppApplication.getInstance(
                    fragment.activity).getAddressBookDoc();
            // Picks the current user. A server contact with initialization 1 replaces the
            // session's self contact. A null contact, or one with initialization 0, keeps the
            // session's own self contact.
            if (fragment.contactMessage.getContact() != null && fragment.contactMessage.getContact().getInitialization() == 1) {
                fragment.userSession.setSelfContact(fragment.contactMessage.getContact());
                AppConfig.currentUser = fragment.contactMessage.getContact();
            } else {
                AppConfig.currentUser = fragment.userSession.getSelfContact();
            }
            fragment.userSession.setLoginState(true);
            ContactDao contactdao = ContactDao.getInstance(
                    fragment.userSession.getAccountId(), AppApplication
                            .getInstance(fragment.activity));

            // The display name is recomputed before saving, so the stored row carries the
            // ContactNameUtil name rather than the raw final name.
            fragment.userSession.getSelfContact().setFinalName(ContactNameUtil.getDisplayName(fragment.userSession.getSelfContact(), false));
            contactdao.saveContact(new DBContact(0, fragment.userSession.getSelfContact()));

            // loadPushTime must run before getPushTime is changed. Otherwise the member time would
            // be set on data that has not been loaded.
            fragment.userSession.loadPushTime();
            fragment.userSession.getPushTime().setMemberCTime(this.memberCreateTime);
            ServicePushTimeDBService.getInstance(fragment.userSession.getAccountId(),
                    AppApplication
                            .getInstance(fragment.activity))
                    .savePushTimestamp(
                            new AddressBookRecord(0, fragment.userSession
                                    .getPushTime()));

            fragment.userSession.setSyncState(true);
            // Runs only for a non-empty config list. A null info or an empty list leaves the
            // stored configs and the config time unchanged.
            if (fragment.contactMessage.getConfigInfo() != null
                    && fragment.contactMessage.getConfigInfo().getConfigs() != null
                    && fragment.contactMessage.getConfigInfo().getConfigs().size() != 0) {
                MessageConfigDBService messageconfigdbservice = MessageConfigDBService
                        .getInstance(
                                fragment.userSession.getAccountId(),
                                AppApplication
                                        .getInstance(fragment.activity));
                List<MessageConfig> messageconfigs = fragment.contactMessage
                        .getConfigInfo().getConfigs();
                // Each config is deleted by id and then inserted. Running this twice with the same
                // id replaces the row rather than adding a second one.
                for (int cnt = 0; cnt < messageconfigs.size(); cnt++) {
                    messageconfigdbservice
                            .deleteMessageConfig(messageconfigs
                                    .get(cnt).getId().intValue());
                    messageconfigdbservice
                            .insertMessageConfig(new MessageConfigEntry(
                                    messageconfigs.get(cnt)
                                            .getId(), messageconfigs
                                    .get(cnt)));
                }

                // Saves the push time a second time, now holding both the member time and the
                // config time.
                fragment.userSession.getPushTime().setConfigCTime(
                        fragment.contactMessage.getConfigInfo().getConfigCTime());
                ServicePushTimeDBService.getInstance(
                        fragment.userSession.getAccountId(),
                        AppApplication
                                .getInstance(fragment.activity))
                        .savePushTimestamp(
                                new AddressBookRecord(0,
                                        fragment.userSession.getPushTime()));

            }
            // Starts a friend sync on its own thread. The callback only logs the synced count.
            new FriendSync(new SyncCallback() {
                @Override
                public void onSyncFinished(int cnt) {
                    AppLog.info("GuideZeroFragment", "FriendListSynch  " + cnt);
                }
            },
                    true,
                    fragment.userSession,
                    AppApplication.getInstance(fragment.activity)).start();


            // Sent right after FriendSync starts, without waiting for it to finish.
            fragment.loginHandler.sendEmptyMessage(4);


        } else {
            // Sync failure: no session state, contacts or push times are written.
            fragment.loginHandler.sendEmptyMessage(2);


        }
    }

    /**
     * Delegates so the sync runs off the UI thread.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        return syncContacts(params);
    }

    /**
     * Delegates so the result is handled on the UI thread.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        handleSyncResult(result);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

}
