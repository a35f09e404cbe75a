/*
 * The back button in LocationActivity's action bar closes the activity with a slide-right
 * transition; clicks on any other view id are ignored.
 */
package com.mirilia.views.activities;

import android.view.View;

import com.mirilia.R;

class LocationClickListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_back:
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            break;
        }
    }
}
