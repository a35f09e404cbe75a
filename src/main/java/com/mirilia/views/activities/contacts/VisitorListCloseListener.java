package com.mirilia.views.activities.contacts;

import android.view.View;

class VisitorListCloseListener implements View.OnClickListener {
    final VisitorListActivity activity;

    VisitorListCloseListener(final VisitorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Resources are released first, and the transition override is called right after finish.
        this.activity.markVisitsAsRead();
        this.activity.finish();
        this.activity.overridePendingTransition(2130968618, 2130968621);
    }
}
