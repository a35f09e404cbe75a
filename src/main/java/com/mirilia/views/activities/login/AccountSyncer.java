package com.mirilia.views.activities.login;

import android.content.Context;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.log.AppLog;

/**
 * Brings the saved default account into the application: the AddressBookDoc of the signed-in
 * user is (re)built from the account row that the login or registration just stored. Runs on a
 * worker thread (FeedLoginAnimTask, AddressBookSyncTask and the login tasks call it there).
 */
public class AccountSyncer {

    private final Context context;

    public AccountSyncer(Context context) {
        this.context = context;
    }

    /**
     * @param restoreSession marks the document signed in and publishes its contact as the current
     *                       user; the login tasks that set the user themselves pass false.
     * @param rebuild        drops the document of an earlier account first, so the one just saved
     *                       is loaded.
     * @return false when there is no saved account or its document cannot be built.
     */
    public boolean sync(boolean restoreSession, boolean rebuild) {
        AppApplication application = AppApplication.getInstance(context);
        if (rebuild) {
            AddressBookDoc old = application.getAddressBookDoc();
            if (old != null) {
                old.release();
            }
            application.setAddressBookDoc(null);
        }
        AddressBookDoc doc = application.getAddressBookDoc();
        if (doc == null || doc.getContact() == null) {
            AppLog.info("AccountSyncer", "no account to sync");
            return false;
        }
        if (restoreSession) {
            doc.setLoginState(true);
            AppConfig.currentUser = doc.getContact();
        }
        return true;
    }

    public boolean syncAccount(boolean restoreSession, boolean rebuild) {
        return sync(restoreSession, rebuild);
    }
}
