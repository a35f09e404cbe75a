/*
 * Background registration for RegisterActivity. onPreExecute shows a progress dialog.
 * doInBackground copies the entered name and chosen profile fields into registerInfo and contact,
 * calls registerHelper.register and returns the response code. onPostExecute acts on that code on
 * the main thread. On success it saves the model flag, sets the register flag, syncs the account,
 * stores any message configs with their change time and sends message 1 to uploadHandler. On "4",
 * "socketError" or any other code it dismisses the progress dialog and shows a message dialog or a
 * network check. Every outcome resets PhoneNubmerRegisterActivity.registerStatus to 0.
 */
package com.mirilia.views.activities.login;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.MessageConfig;
import com.mirilia.provider.MessageConfigDBService;
import com.mirilia.provider.MessageConfigEntry;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ModelSwitchPrefs;
import com.mirilia.views.custom_views.MessageDialog;

import java.util.List;

/**
 * Raw AsyncTask type: parameters arrive as Object[] and the result as Object. The overrides below
 * cast them to String[] and String.
 */
class RegisterTask extends AsyncTask {

    final RegisterActivity activity;

    RegisterTask(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the worker thread from doInBackground. The nickname text becomes both the last and
     * the final name of registerInfo.
     */
    protected String submitRegistration(String... params) {
        activity.registerInfo.lastName = activity.registerInfo.finalName = activity.nameInput.getText().toString();
        if (null != activity.birthDate) {
            activity.contact.setBirthDate(activity.birthDate);
        }
        // Gender, industry and school use -1 for "not chosen", while the later fields use 0. Only
        // chosen values overwrite the contact.
        if (-1 != activity.genderIndex) {
            activity.contact.setGender(activity.genderIndex);
        }

        // 行业
        if (-1 != activity.industryIndex) {
            activity.contact.setEmployment(activity.industryIndex);
        }
        if (-1 != activity.schoolIndex) {
            activity.contact.setSchool(activity.schoolIndex);
        }

        // 情感状态
        if (0 != activity.affectionState) {
            activity.contact.setAffectionState(activity.affectionState);
        }
        // 学历
        if (0 != activity.educationIndex) {
            activity.contact.setEducationState(activity.educationIndex);
        }

        // 饮食方式
        if (0 != activity.dietaryIndex) {
            activity.contact.setDietaryState(activity.dietaryIndex);
        }

        // 吸烟状态
        if (0 != activity.smokeIndex) {
            activity.contact.setSmokeState(activity.smokeIndex);
        }

        // 宠物
        if (0 != activity.petIndex) {
            activity.contact.setPetState(activity.petIndex);
        }

        // 宗教
        if (0 != activity.religionIndex) {
            activity.contact.setReligionState(activity.religionIndex);

        }
        // 寻找朋友
        if (0 != activity.lookingForIndex) {
            activity.contact.setLookingforState(activity.lookingForIndex);
        }

        // 个性签名
        activity.contact.setDescription(activity.descriptionInput.getText().toString()
                .trim());

        // The model is kept on the activity because handleRegisterResult reads its code, model
        // flag and config info.
        activity.contactModel = activity.registerHelper.register(activity.registerInfo, activity.contact,
                7);
        return activity.contactModel.getCode();
    }

    protected void handleRegisterResult(String result) {
        // result must be non-null, since equals is called on it.
        if (result.equals(AccountService.CODE_SUCCESS)) {
            ModelSwitchPrefs.saveModelFlag(activity,
                    activity.contactModel.getModelFlag());
            AppApplication.REGISTER_FLAG = 1;

            // 同步用
            AccountSyncer syncer = new AccountSyncer(activity);
            syncer.sync(true, true);

            // Cached on the activity; RegisterUploadHandler reads its owner id, owner contact and
            // upload queue.
            activity.feedManager = AppApplication
                    .getInstance(activity).getAddressBookDoc();

            if (activity.contactModel.getConfigInfo() != null) {
                // Configs and their change time are written only when config info exists and its
                // list is non-empty.
                if(activity.contactModel.getConfigInfo().getMessageConfigs().size() != 0){
                    MessageConfigDBService messageConfigDBService = MessageConfigDBService.getInstance(
                            activity.feedManager.getOwnerId(), AppApplication.getInstance(activity));
                    List<MessageConfig> messageConfigs = activity.contactModel.getConfigInfo().getMessageConfigs();

                    // 初始化setting
                    for (int i = 0; i < messageConfigs.size(); i++) {
                        messageConfigDBService.deleteMessageConfig(
                                messageConfigs.get(i).getId().intValue());
                        messageConfigDBService
                                .insertMessageConfig(new MessageConfigEntry(
                                        messageConfigs.get(i).getId(),
                                        messageConfigs.get(i)));
                    }

                    activity.feedManager.getTimeRecord().setConfigCTime(
                            activity.contactModel.getConfigInfo().getConfigCTime());

                    ServicePushTimeDBService servicePushTimeDBService = ServicePushTimeDBService
                            .getInstance(activity.feedManager.getOwnerId(),
                                    AppApplication
                                            .getInstance(activity));
                    servicePushTimeDBService
                            .savePushTimestamp(new AddressBookRecord(Integer.valueOf(0),
                                    activity.feedManager.getTimeRecord()));
                }
            }

            // On success the progress dialog is not dismissed here. Message 1 makes
            // RegisterUploadHandler continue with the head picture.
            Message msg = activity.uploadHandler.obtainMessage();
            msg.what = 1;
            activity.uploadHandler.sendMessage(msg);
        } else if (result.equals("4")) {
            AppUtils.dismissDialog();
            activity.loadingDialog = new MessageDialog(activity,
                    activity.getResources().getString(R.string.login_error),
                    activity.getResources().getString(R.string.user_lock));
        } else if (result.equals("socketError")) {
            AppUtils.dismissDialog();
            AppUtils.checkNetworkOrToast(activity);
        } else {
            AppUtils.dismissDialog();
            activity.loadingDialog = new MessageDialog(activity,
                    activity.getResources().getString(R.string.login_error),
                    activity.getResources().getString(R.string.register_error));
        }

        LocationDBService lService = LocationDBService
                .getInstance(activity.getApplicationContext());
        FeedLink feedLink = lService.getLocation();
        if (feedLink != null) {
            feedLink.getIconUrl();
        }
        // Reset after every branch, whatever the result.
        PhoneNubmerRegisterActivity.registerStatus = 0;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submitRegistration((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleRegisterResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown before the worker starts. The error branches of handleRegisterResult dismiss it.
        AppUtils.showProgressDialog("",
                activity.getResources().getString(R.string.registering),
                activity);
    }
}
