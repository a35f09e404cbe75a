package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.AccountService;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.SocialContactInfo;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ModelSwitchPrefs;
import com.mirilia.views.activities.MainActivity;

/**
 * Phone number and password login of PhoneNubmerLoginActivity: the server checks the password,
 * the saved account is loaded through AccountSyncer, and the user goes on to the main screen or,
 * with an incomplete profile, to RegisterInfoActivity.
 */
class PhoneLoginTask extends AsyncTask<String, Void, String> {

    final PhoneNubmerLoginActivity activity;
    private final String phone;
    private final String password;

    PhoneLoginTask(PhoneNubmerLoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppUtils.showProgressDialog("",
                activity.getResources().getString(R.string.login_proccessing), activity);
    }

    @Override
    protected String doInBackground(String... params) {
        AccountRequest request = new AccountRequest();
        request.userId = phone;
        request.phoneNumber = phone;
        request.password = AppUtils.md5(password);
        activity.loginResult = activity.accountService.login(request, 7, null, new SocialContactInfo());
        String code = activity.loginResult.getCode();
        if (AccountService.CODE_SUCCESS.equals(code) && !activity.userInfoManager.sync(true, true)) {
            return null;
        }
        return code;
    }

    @Override
    protected void onPostExecute(String code) {
        AppUtils.dismissDialog();
        int topOffset = (int) activity.getResources().getDimension(R.dimen.margin_30);
        if (AccountService.CODE_SUCCESS.equals(code)) {
            ModelSwitchPrefs.saveModelFlag(activity, activity.loginResult.getModelFlag());
            AddressBookDoc doc = AppApplication.getInstance(activity).getAddressBookDoc();
            // The profile comes with the login reply, as in ForgetVerifyCodeLoginTask.
            doc.setUser(activity.loginResult.getUser());
            Contact me = doc.getContact();
            // The same profile check as the other login screens.
            boolean incomplete = StringUtils.isEmpty(me.getHeadPic())
                    || StringUtils.isEmpty(me.getFinalName())
                    || me.getBirthDate() == null
                    || -1 == me.getGender()
                    || -1 == me.getEmployment();
            Intent intent;
            if (incomplete) {
                intent = new Intent(activity, RegisterInfoActivity.class);
            } else {
                intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            activity.startActivity(intent);
            activity.finish();
        } else if ("socketTimeOutError".equals(code) || "socketError".equals(code)) {
            AppUtils.checkNetworkOrToast(activity);
        } else {
            // A wrong password (or an unknown number) keeps the user on this screen.
            AppUtils.showCustomToast(activity, activity.getString(R.string.login_failure),
                    Gravity.TOP, 0, topOffset);
        }
    }
}
