/*
 * Handles the two choices of the avatar picker dialog. Each click first closes the activity's
 * shared picker dialog if it is showing. It then either captures a photo into a file named
 * "cropped" in the application's temp directory, or opens the image picker through the Crop
 * library. Both choices need the write-external-storage permission and show the same storage error
 * toast when it is missing.
 */
package com.mirilia.views.activities.login;

import android.view.View;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.utils.AppUtils;

import java.io.File;

class AvatarChoiceListener implements View.OnClickListener {

    final RegisterInfoActivity activity;

    AvatarChoiceListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed on every click, even for ids that match no case. The null check
        // covers a click that arrives before the activity has built the dialog.
        if (activity.cropHelper != null && activity.cropHelper.isShowing()) {
            activity.cropHelper.dismiss();
        }

        switch (v.getId()) {
            // Two ids per choice let this one listener serve both the photo buttons and the
            // dialog's first and second choice buttons.
            case R.id.zone_frag_take_photo_btn:
            case R.id.btn_first_choice:
                if(com.mirilia.utils.PermissionUtil.hasPermission(activity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    com.soundcloud.android.crop.CropHelper.captureImage(activity, new File(AppApplication
                            .getInstance(activity.getApplicationContext())
                            .getTempDirectory().getAbsoluteFile(), "cropped"));
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(
                            R.string.sd_card_cant_use));
                }
                break;
            case R.id.zone_frag_select_photo_btn:
            case R.id.btn_second_choice:
                if(com.mirilia.utils.PermissionUtil.hasPermission(activity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    com.soundcloud.android.crop.Crop.pickImage(activity);
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(
                            R.string.sd_card_cant_use));
                }
                break;
            default:
                break;
        }
    }

}
