/*
 * Handles the logout confirmation dialog on SettingActivity. The second button dismisses the
 * dialog; the first records a statistics entry and shows a progress dialog.
 */
package com.mirilia.views.activities;

import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

/**
 * defined setting click event handler
 *
 */
class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.second_button:
            activity.logoutDialog.dismiss();
            break;
        case R.id.first_button:
            // The record has action id 77, zero total time and equal start and end times. The
            // activity's logoutHandler is passed along to saveRecordAndNotify.
            LoadRecord r = new LoadRecord();
            r.setActId(77);
            r.setTotalTime(0);
            r.setEndTime(System.currentTimeMillis());
            r.setStartTime(System.currentTimeMillis());
            r.setUid(activity.addressBookDoc.getUid());
            r.setStatus(1);
            StatCollector.saveRecordAndNotify(activity,r, activity.logoutHandler);
            AppUtils.showProgressDialog("", "", activity);
            break;
        }
    }
}
