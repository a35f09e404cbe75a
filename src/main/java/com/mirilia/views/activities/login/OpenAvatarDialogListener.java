/*
 * Shows the avatar choice dialog. It builds the dialog with an AvatarChoiceListener on the first
 * click, keeps it in the activity's cropHelper field and reuses that same instance on later
 * clicks.
 */
package com.mirilia.views.activities.login;

import android.view.View;

import com.mirilia.views.custom_views.ThreeChoiceDialog;

class OpenAvatarDialogListener implements View.OnClickListener {

    final RegisterInfoActivity activity;

    OpenAvatarDialogListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cropHelper == null) {
            activity.cropHelper = new ThreeChoiceDialog(activity,
                    new AvatarChoiceListener(activity));
        }
        activity.cropHelper.show();
    }
}
