/*
 * Click listener that dismisses the activity's choice dialog when one exists and is showing;
 * otherwise a click does nothing.
 */
package com.mirilia.views.activities.login;

import android.view.View;

class SetPasswordDismissListener implements View.OnClickListener {

    final SetPasswordInitialActivity activity;

    SetPasswordDismissListener(SetPasswordInitialActivity setpwdinitialactivity) {
        this.activity = setpwdinitialactivity;
    }

    public void onClick(View view) {
        if(activity.choiceDialog != null && activity.choiceDialog.isShowing())
            activity.choiceDialog.dismiss();
    }
}
