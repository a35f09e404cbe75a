/*
 * Routes clicks on SettingActivity's navigation items. Back closes the screen, and two items open
 * the block list and about screens with slide transitions. One item opens the system settings, and
 * the update item starts an update check.
 */
package com.mirilia.views.activities;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;

/**
 * click event for setting item
 * 
 */
class SettingNavClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingNavClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
        case R.id.actionbar_back:
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            break;
        case R.id.setting_nav1:
            it = new Intent(activity,BlackListActivity.class);
            activity.startActivity(it);
            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_left_in);
            break;
        case R.id.setting_nav4:
            try {
                // Versions after GINGERBREAD_MR1, that is API 11 and up, open the general settings
                // screen; API 10 and below open the wireless settings.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            } catch (Exception e) {
                // If no activity can handle the intent, startActivity throws and a toast is shown
                // instead. The toast is raised from the bottom by the setting_toast_y_offset
                // dimension.
                e.printStackTrace();
                int yOffset = (int) activity.getResources().getDimension(R.dimen.setting_toast_y_offset);
                AppUtils.showCustomToast(activity, activity.getString(R.string.setting_open_error), Gravity.BOTTOM, 0, yOffset);
            }
            break;
        case R.id.check_update_layout:
            // A new task is created for each click because an AsyncTask instance can be executed
            // only once.
            new UpdateCheckTask(activity).execute();
            break;
        case R.id.setting_nav5:
            it = new Intent(activity,AboutActivity.class);
            activity.startActivity(it);
            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_left_in);
            break;
        }
    }
}
