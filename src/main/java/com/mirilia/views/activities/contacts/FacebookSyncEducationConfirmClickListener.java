/*
 * On a confirm tap, returns RESULT_OK with the current school and the full educationList, which is
 * null if no reply has been parsed.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FacebookSyncEducationConfirmClickListener implements View.OnClickListener {
    final FacebookSyncEducationActivity activity;

    FacebookSyncEducationConfirmClickListener(FacebookSyncEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK,new Intent().putExtra("school",activity.school).putParcelableArrayListExtra("facebookEducationList", activity.educationList));
        activity.finish();
    }
}
