package com.mirilia.views.activities.message;

import android.view.View;

/**
 * Jumps the expression pager to its first page, or to the first page after the primary indicator's
 * pages.
 */
class PageButtonClickListener implements android.view.View.OnClickListener {
    final MessageDetailActivity activity;

    PageButtonClickListener(MessageDetailActivity messagedetailactivity) {
        activity = messagedetailactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case 2131624739:
                activity.expressionPager.setCurrentItem(0);
                break;
            case 2131624740:
                // An index equal to the primary indicator count is the first secondary page.
                activity.expressionPager.setCurrentItem(activity.indicatorBar.getImageViews().length);
                break;
        }
    }
}
