/*
 * Jumps the expression pager to the start of either tab: face_lay goes to page 0, and graffiti_lay
 * goes to the first page after the emoji pages, found as the number of indicatorBar dots (4 dots
 * put it on page 4).
 */
package com.mirilia.views.activities.message;

import android.view.View;
import com.mirilia.R;

class PageButtonClickListener implements android.view.View.OnClickListener {
    final MessageDetailActivity activity;

    PageButtonClickListener(MessageDetailActivity messagedetailactivity) {
        activity = messagedetailactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.face_lay:
                activity.expressionPager.setCurrentItem(0);
                break;
            case R.id.graffiti_lay:
                activity.expressionPager.setCurrentItem(activity.indicatorBar.getImageViews().length);
                break;
        }
    }
}
