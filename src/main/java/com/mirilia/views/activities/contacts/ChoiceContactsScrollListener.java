/*
 * Remembers the first visible row of the choice contacts list in the activity's selectedPosition
 * each time scrolling comes to rest. onScroll is left empty because only the settled position is
 * kept.
 */
package com.mirilia.views.activities.contacts;

import android.widget.AbsListView;

import com.mirilia.utils.log.AppLog;

class ChoiceContactsScrollListener implements AbsListView.OnScrollListener {
    final ChoiceContactsActivity activity;

    ChoiceContactsScrollListener(final ChoiceContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * This is called on every scroll frame, and nothing is tracked here.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // The position is not updated while the list is still moving.
        if (scrollState == SCROLL_STATE_IDLE) {
            this.activity.selectedPosition = this.activity.listView.getFirstVisiblePosition();
            AppLog.debug("free", "onScrollStateChanged  getFirstVisiblePosition " + this.activity.selectedPosition);
        }
    }
}
