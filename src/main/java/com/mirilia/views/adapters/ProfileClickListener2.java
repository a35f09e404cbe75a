/*
 * Click listener that opens a contact's profile by user id, passing the stored avatar value along.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactOpener;
import com.mirilia.utils.log.AppLog;

class ProfileClickListener2 implements View.OnClickListener {
    private Activity activity;
    private int userId;
    private String title;
    private String avatarUrl;

    public ProfileClickListener2(Activity activity, int uid, String title, String avatarUrl) {
        this.activity = activity;
        this.userId = uid;
        this.title = title;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onClick(View v) {
        // 打开联系人详细页
        AppLog.info("ProfileOnClickListener", "uid is " + userId);

        // An id of -1 shows the is_pass_system toast, and ids above zero open the contact with an
        // empty title; zero or any other negative does nothing.
        if (userId == -1) {
            // pass系统通知，账号为-1
            AppUtils.showToast(activity, activity.getResources().getString(R.string.is_pass_system));
        } else if (userId > 0) {
            ContactOpener contactOpener = new ContactOpener(activity, userId, "", avatarUrl);
            contactOpener.openContactInfo();
        }
    }
}
