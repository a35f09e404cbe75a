/*
 * Closes the agreement screen on any click by finishing the activity it was built with.
 */
package com.mirilia.views.activities.login;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final AgreementActivity activity;

    FinishClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
