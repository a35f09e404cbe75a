/*
 * Routes the buttons of the account settings photo and menu dialogs. The first choice captures a
 * photo into cropped_cache.jpg in the app's temp directory, the second choice opens the image
 * picker, and the dialog's primary button saves the profile. Both dialogs are dismissed first, if
 * showing, so no button leaves one open. The camera and picker paths need write-external-storage
 * permission and otherwise show a no-permission toast.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.utils.AppUtils;

import java.io.File;

class AccountSettingsPhotoClickListener
        implements View.OnClickListener
{
    final AccountSettingsActivity activity;

    AccountSettingsPhotoClickListener(final AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (this.activity.headPicDialog != null && this.activity.headPicDialog.isShowing()) {
            this.activity.headPicDialog.dismiss();
        }
        if (this.activity.menuDialog != null && this.activity.menuDialog.isShowing()) {
            this.activity.menuDialog.dismiss();
        }
        // Ids not listed reach the default case and do nothing beyond the dialog dismissal above.
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_first_choice:
                // Permission is checked against the application context; without it the inner
                // break is skipped and control falls through to the toast below.
                if (com.mirilia.utils.PermissionUtil.hasPermission(this.activity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        // The same target path in the temp directory is used for every capture.
                        com.soundcloud.android.crop.CropHelper.captureImage(this.activity, new File(AppApplication.getInstance(this.activity.getApplicationContext()).getTempDirectory().getAbsoluteFile(), "cropped_cache.jpg"));
                        break;
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                        break;
                    }
                }
                AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.no_storage_permission));
                break;
            case R.id.btn_second_choice:
                if (com.mirilia.utils.PermissionUtil.hasPermission(this.activity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    com.soundcloud.android.crop.Crop.pickImage(this.activity);
                    break;
                }
                AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.no_storage_permission));
                break;
            case R.id.btn_dialog_primary:
                this.activity.saveProfile();
                break;
        }
    }
}
