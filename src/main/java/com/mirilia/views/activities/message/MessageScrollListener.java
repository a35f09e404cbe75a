/*
 * Scroll listener for the message list whose two callbacks do nothing; it only holds the activity.
 */
package com.mirilia.views.activities.message;

import android.widget.AbsListView;

class MessageScrollListener implements android.widget.AbsListView.OnScrollListener {
    final MessageActivity activity;

    MessageScrollListener(MessageActivity messageactivity) {
        activity = messageactivity;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
