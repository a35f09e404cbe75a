/*
 * Closes the picker on a cancel tap, with the same transition the activity uses for the back key.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;

import com.mirilia.R;

class ChoiceContactsCancelClickListener implements View.OnClickListener {
    final ChoiceContactsActivity activity;

    ChoiceContactsCancelClickListener(ChoiceContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
