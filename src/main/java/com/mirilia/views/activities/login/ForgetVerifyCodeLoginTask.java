/*
 * Second stage of the code-login path: after ForgetVerifyCodeTask succeeds, this syncs account
 * data in the background and then stores the logged-in user locally. syncAccountData creates an
 * AccountSyncer on the activity and runs sync(false, true). On success, onSyncDone copies the user
 * from activity.verifyRequest into the shared address book document and saves the user's own
 * contact and the push timestamps. It also replaces any message configs sent with the login
 * response and parses config 9 with ServerApi.parseWeiboInfo. It then opens RegisterInfoActivity
 * or MainActivity, depending on whether the profile is complete. On failure it dismisses the
 * dialog and sends message 1 to activity.handler2.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.AsyncTask;

import com.mirilia.api.ServerApi;
import com.mirilia.application.AppApplication;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.MessageConfig;
import com.mirilia.provider.MessageConfigDBService;
import com.mirilia.provider.MessageConfigEntry;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.ModelSwitchPrefs;
import com.mirilia.views.activities.MainActivity;

import java.util.List;

/**
 * Account data sync logic after verification code login.
 */
class ForgetVerifyCodeLoginTask extends AsyncTask {

    final ForgetVerificationCodeActivity activity;

    ForgetVerifyCodeLoginTask(ForgetVerificationCodeActivity activityRef) {
        this.activity = activityRef;
    }

    protected Boolean syncAccountData(String... args) {
        // The syncer is kept on the activity as requestLoader, replacing any earlier one.
        activity.requestLoader = new AccountSyncer(activity);
        return activity.requestLoader.sync(false, true);
    }

    protected void onSyncDone(Boolean result) {
        if (result) {
            // The model flag from the login response is saved before any account state is touched.
            ModelSwitchPrefs.saveModelFlag(activity, activity.verifyRequest.getModelFlag());
            activity.smsService = AppApplication.getInstance(activity).getAddressBookDoc();
            activity.smsService.setUser(activity.verifyRequest.getUser());
            activity.smsService.setLoginState(true);
            // AppConfig.currentUser is a static field, so the logged-in user becomes visible
            // app-wide from here on.
            AppConfig.currentUser = activity.verifyRequest.getUser();
            ContactDao contactDao = ContactDao.getInstance(activity.smsService.getAccountId(), AppApplication.getInstance(activity));
            // The display name is computed before saving, so the stored contact carries a final
            // name.
            activity.smsService.getMyContact().setFinalName(ContactNameUtil.getDisplayName(activity.smsService.getMyContact(), false));
            contactDao.saveContact(new DBContact(0, activity.smsService.getMyContact()));
            activity.smsService.refresh();
            // The member change time from the login response goes into the push time record, which
            // is saved to the database right away.
            activity.smsService.getPushTime().setMemberCTime(
                    activity.verifyRequest.getMemberCTime());
            ServicePushTimeDBService.getInstance(activity.smsService.getAccountId(),
                    AppApplication.getInstance(activity)).savePushTimestamp(
                    new AddressBookRecord(0, activity.smsService.getPushTime()));

            activity.smsService.setInitialized(true);
            /* Update the message configs. */
            if (null != activity.verifyRequest.getConfigInfo()
                    && activity.verifyRequest.getConfigInfo().getConfigList().size() != 0) {
                MessageConfigDBService messageConfigDbService = MessageConfigDBService
                        .getInstance(activity.smsService.getAccountId(), AppApplication
                                .getInstance(activity));
                List<MessageConfig> messageConfigs = activity.verifyRequest
                        .getConfigInfo().getConfigList();
                // Each config is deleted by id before it is inserted, so a stored entry with the
                // same id is replaced rather than duplicated; if the list holds id 9 twice, the
                // second copy is what remains.
                for (int i = 0; i < messageConfigs.size(); i++) {
                    messageConfigDbService
                            .deleteMessageConfig(messageConfigs
                                    .get(i).getId().intValue());
                    messageConfigDbService
                            .insertMessageConfig(new MessageConfigEntry(
                                    messageConfigs.get(i).getId(),
                                    messageConfigs.get(i)));
                }
                // The config change time is updated only when configs arrived, and the push time
                // record is then saved again.
                activity.smsService.getPushTime().setConfigCTime(
                        activity.verifyRequest.getConfigInfo().getConfigCTime());
                ServicePushTimeDBService.getInstance(activity.smsService.getAccountId(),
                                AppApplication.getInstance(activity))
                        .savePushTimestamp(
                                new AddressBookRecord(0, activity.smsService.getPushTime()));
            }
            // Config 9 is read back from the database, so a value stored earlier is still used
            // when this response carries none.
            MessageConfigEntry messageConfigEntry = MessageConfigDBService
                    .getInstance(activity.smsService.getAccountId(),
                            AppApplication.getInstance(activity))
                    .getMessageConfig(
                            Integer.valueOf(9));
            if (null != messageConfigEntry) {
                String weiboInfo = messageConfigEntry.getConfig().getContent();
                ServerApi.parseWeiboInfo(weiboInfo);
            }
            AppUtils.dismissDialog();
            // The profile counts as incomplete when the head picture or final name is empty, the
            // birth date is null, or gender or employment is -1; the first match sets flag.
            boolean flag = false;
            if (StringUtils.isEmpty(activity.smsService.getMyContact().getHeadPic())) {
                flag = true;
            } else if (StringUtils.isEmpty(activity.smsService.getMyContact().getFinalName())) {
                flag = true;
            } else if (activity.smsService.getMyContact().getBirthDate() == null) {
                flag = true;
            } else if (-1 == activity.smsService.getMyContact().getGender()) {
                flag = true;
            } else if (-1 == activity.smsService.getMyContact().getEmployment()) {
                flag = true;
            }
            Intent intent;
            if (flag) {
                intent = new Intent(activity, RegisterInfoActivity.class);
            } else {
                intent = new Intent(activity, MainActivity.class);
                // MainActivity starts in a new, cleared task, so back does not return to the login
                // screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            activity.startActivity(intent);
            activity.finish();
        } else {
            AppUtils.dismissDialog();
            // Message 1 leaves the handling of a failed sync to the activity's own handler.
            activity.handler2.sendEmptyMessage(1);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return syncAccountData((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSyncDone((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
