package com.mirilia.views.activities.login;

import android.view.View;

import com.mirilia.views.custom_views.ThreeChoiceDialog;

/**
 * A tap on the avatar (or its edit mark) on the sign-up screen opens the camera/gallery chooser.
 */
class HeadImageClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    HeadImageClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Built on the first tap and reused after that.
        if (activity.choiceDialog == null) {
            activity.choiceDialog = new ThreeChoiceDialog(activity,
                    new PhotoSourceClickListener(activity));
        }
        activity.choiceDialog.show();
    }
}
