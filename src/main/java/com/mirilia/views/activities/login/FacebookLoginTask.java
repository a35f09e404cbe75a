/*
 * Runs a social login off the main thread and acts on the server's result code back on the main
 * thread. doInBackground reads the SIM subscriber ID into the activity's loginHelper, logs in
 * through accountManager with type 6 and the "facebook" tag, keeps the response in
 * activity.currentUser and returns its code. onPostExecute passes that code to
 * onFacebookLoginResult. On success it either starts UserDataLoadTask or builds a Contact from
 * activity.weiboUserInfo and hands it to ContactTask, whose LoginMessageHandler continues the
 * flow. Every other result dismisses the progress dialog and shows a dialog or toast.
 */
package com.mirilia.views.activities.login;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.api.AccountService;
import com.mirilia.addressbook.ContactTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.SocialContactInfo;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ModelSwitchPrefs;
import com.mirilia.views.custom_views.MessageDialog;

class FacebookLoginTask extends AsyncTask {


    final LoginActivity activity;

    FacebookLoginTask(LoginActivity activity) {
        this.activity=activity;
    }
    protected String loginWithFacebook(String... paramsArr){
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber ID has to be on loginHelper before the login call, because loginHelper is
        // the object passed to login.
        activity.loginHelper.subscriberId = tm.getSubscriberId();
        activity.currentUser = activity.accountManager.login(activity.loginHelper, 6, "facebook",new SocialContactInfo());
        return activity.currentUser.getCode();
    }

    protected void onFacebookLoginResult(String loginResult){
        if(loginResult != null && loginResult.equals(AccountService.CODE_SUCCESS)){
            ModelSwitchPrefs.saveModelFlag(activity, activity.currentUser.getModelFlag());
            // Saves the profile's avatar_hd value as the avatar under the new user's uid.
            activity.dataProvider.saveAvatar(activity.currentUser.getUser().getUid(), (String)activity.weiboUserInfo.get("avatar_hd"));
            // When getInitialization() is 1, UserDataLoadTask loads data starting from
            // getMemberCTime(); any other value takes the profile-to-contact path below.
            if(activity.currentUser.getUser().getInitialization() == 1){
                (new UserDataLoadTask(activity, activity.currentUser.getMemberCTime())).execute(new String[0]);
            }else{
                activity.contact = new Contact();
                activity.contact.setUid(activity.currentUser.getUser().getUid());
                activity.contact.setFinalName((String)activity.weiboUserInfo.get("name"));
                activity.contact.setDescription((String)activity.weiboUserInfo.get("description"));
                // Gender maps "m" to 0 and "f" to 1, ignoring case; any other value leaves the
                // Contact's default gender.
                if(((String)(activity.weiboUserInfo.get("gender"))).equalsIgnoreCase("m"))
                    activity.contact.setGender(0);
                else if(((String)(activity.weiboUserInfo.get("gender"))).equalsIgnoreCase("f"))
                    activity.contact.setGender(1);
                activity.dataProvider.saveName(activity.currentUser.getUser().getUid(), (String)activity.weiboUserInfo.get("name"));
                // This handler gets ContactTask's result: message 1 carries a Span whose end value
                // starts UserDataLoadTask, and message 0 dismisses the dialog.
                LoginMessageHandler msgHandler = new LoginMessageHandler(activity);
                (new ContactTask(activity.contact, msgHandler)).start();
            }
        }else if(loginResult != null && loginResult.equals(AccountService.CODE_FAILURE)) {
            AppUtils.dismissDialog();
            // The failure dialog is kept in the activity's progressDialog field.
            activity.progressDialog=new MessageDialog(activity, activity.getResources().getString(R.string.login_failed), activity.getResources().getString(R.string.do_badly));
        }
        else if(loginResult != null&&"socketTimeOutError".equals(loginResult))
        {
            AppUtils.dismissDialog();
            // The toast sits at the bottom, offset by the margin_30 dimension cast to whole
            // pixels.
            int topOffset = (int)activity.getResources().getDimension(R.dimen.margin_30);
            AppUtils.showCustomToast(activity, activity.getString(R.string.socketTimeOutError), Gravity.BOTTOM, 0, topOffset);
        }
        else if(loginResult != null&&loginResult.equals("socketError")){
            AppUtils.dismissDialog();
            AppUtils.checkNetworkOrToast(activity);
        }else {
            // Null and any unrecognised code land here, including a null result from the
            // background step.
            AppUtils.dismissDialog();
            activity.progressDialog = new MessageDialog(activity, activity.getResources().getString(R.string.login_denied), activity.getResources().getString(R.string.clear_once));
        }
    }

    protected Object doInBackground(Object aobj[])
    {
        return loginWithFacebook((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        onFacebookLoginResult((String)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
