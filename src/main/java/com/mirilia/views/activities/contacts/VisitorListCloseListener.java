/*
 * Closes the visitor list: the visits are marked read first, then the activity finishes with the
 * push_not_move enter and push_right_out exit animations.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;
import com.mirilia.R;

class VisitorListCloseListener implements View.OnClickListener {
    final VisitorListActivity activity;

    VisitorListCloseListener(final VisitorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.markVisitsAsRead();
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_not_move, R.anim.push_right_out);
    }
}
