package com.mirilia.views.activities.login;

import android.view.View;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.utils.AppUtils;

import java.io.File;

/**
 * Avatar source on the sign-up screen (RegisterActivity): the camera or the gallery, from the
 * screen's own camera/gallery texts or from its chooser dialog; cancel only closes the chooser.
 */
class PhotoSourceClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    PhotoSourceClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.choiceDialog != null && activity.choiceDialog.isShowing()) {
            activity.choiceDialog.dismiss();
        }

        switch (v.getId()) {
            case R.id.register_camera_text:
            case R.id.btn_first_choice:
                if (com.mirilia.utils.PermissionUtil.hasPermission(activity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The result goes to a file named "cropped" in the app's temp directory.
                    com.soundcloud.android.crop.CropHelper.captureImage(activity, new File(AppApplication
                            .getInstance(activity.getApplicationContext())
                            .getTempDirectory().getAbsoluteFile(), "cropped"));
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(
                            R.string.sd_card_cant_use));
                }
                break;
            case R.id.register_gallery_text:
            case R.id.btn_second_choice:
                if (com.mirilia.utils.PermissionUtil.hasPermission(activity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
