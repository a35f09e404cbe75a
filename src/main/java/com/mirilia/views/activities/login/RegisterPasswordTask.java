/*
 * Registers a new account with an MD5-hashed password and, on success, sets up the local account
 * before signalling the activity. submitRegistration runs in the background, stores the hash in
 * registerRequest, calls registerAccount with type 7 and keeps the response in registerResponse.
 * onRegisterResult runs on the main thread. Success saves the model flag, sets
 * AppApplication.REGISTER_FLAG, syncs, replaces message configs, saves push timestamps and sends
 * message 1 to activity.handler. Codes 4 and 5, socket errors and unknown codes dismiss the
 * progress dialog and show an error, while code 3 only dismisses it.
 */
package com.mirilia.views.activities.login;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.application.AppApplication;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.MessageConfig;
import com.mirilia.provider.MessageConfigDBService;
import com.mirilia.provider.MessageConfigEntry;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ModelSwitchPrefs;
import com.mirilia.views.custom_views.MessageDialog;

import java.util.List;

class RegisterPasswordTask extends AsyncTask {
    final RegisterSetPassword activity;

    protected String submitRegistration(String... paramsArr){
        activity.registerRequest.password = AppUtils.md5(activity.passwordEdit.getText().toString());
        activity.registerResponse=activity.accountService.registerAccount(activity.registerRequest, null, 7);
        return activity.registerResponse.getCode();
    }

    protected void onRegisterResult(String registerResult){
        if(registerResult.equals(AccountService.CODE_SUCCESS)){
            ModelSwitchPrefs.saveModelFlag(activity, activity.registerResponse.getModelFlag());
            // REGISTER_FLAG is static; it is set to 1 before the sync runs.
            AppApplication.REGISTER_FLAG = 1;
            // The sync runs synchronously on the main thread, and the steps below continue
            // whatever it returns.
            new AccountSyncer(activity).sync(true, true);
            /* Update the account information */
            activity.addressBookDoc=AppApplication.getInstance(activity).getAddressBookDoc();
            if(activity.registerResponse.getConfigInfo() != null&&activity.registerResponse.getConfigInfo().getConfigList().size()!=0){
                MessageConfigDBService messageConfigDbService=MessageConfigDBService.getInstance(activity.addressBookDoc.getAccountId(), AppApplication.getInstance(activity));
                List<MessageConfig> messageConfigs=activity.registerResponse.getConfigInfo().getConfigList();
                // Deleting each id before inserting keeps one row per id; when two entries share
                // an id, the later one stays.
                for(int i=0;i<messageConfigs.size();i++){
                    messageConfigDbService.deleteMessageConfig(messageConfigs.get(i).getId().intValue());
                    messageConfigDbService.insertMessageConfig(new MessageConfigEntry(messageConfigs.get(i).getId(), messageConfigs.get(i)));
                }
                activity.addressBookDoc.getPushTime().setConfigCTime(activity.registerResponse.getConfigInfo().getConfigCTime());
                ServicePushTimeDBService.getInstance(activity.addressBookDoc.getAccountId(), AppApplication.getInstance(activity)).savePushTimestamp(new AddressBookRecord(0, activity.addressBookDoc.getPushTime()));
            }
            // Push times are saved again through a fresh lookup of the document, so this happens
            // even when no configs arrived.
            ServicePushTimeDBService.getInstance(AppApplication.getInstance(activity).getAddressBookDoc().getAccountId(), AppApplication.getInstance(activity)).savePushTimestamp(new AddressBookRecord(0, AppApplication.getInstance(activity).getAddressBookDoc().getPushTime()));
            Message msg=activity.handler.obtainMessage();
            msg.what=1;
            activity.handler.sendMessage(msg);
        }else if(registerResult.equals("4")){
            AppUtils.dismissDialog();
            activity.messageDialog=new MessageDialog(activity, activity.getResources().getString(R.string.error_dialog_title), activity.getResources().getString(R.string.register_running));
        }else if(registerResult.equals("3")){
            AppUtils.dismissDialog();
        }else if(registerResult.equals("5")){
            AppUtils.dismissDialog();
            activity.messageDialog=new MessageDialog(activity, activity.getResources().getString(R.string.error_dialog_title), activity.getResources().getString(R.string.device_block));
        }else if(registerResult!=null&&"socketError".equals(registerResult)){
            AppUtils.dismissDialog();
            AppUtils.checkNetworkOrToast(activity);
        }else{
            AppUtils.dismissDialog();
            activity.messageDialog=new MessageDialog(activity, activity.getResources().getString(R.string.error_dialog_title), activity.getResources().getString(R.string.register_failed));
        }
    }

    RegisterPasswordTask(RegisterSetPassword setPassword) {
        activity = setPassword;
    }

    protected Object doInBackground(Object aobj[])
    {
        return submitRegistration((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        onRegisterResult((String)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        AppUtils.showProgressDialog("", activity.getResources().getString(R.string.register_submit), activity);
    }
}
