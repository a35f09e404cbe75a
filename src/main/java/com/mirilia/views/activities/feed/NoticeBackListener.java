/*
 * Handles clicks for NoticeListActivity. Only refresh_btn acts, flushing notices and closing the
 * screen with a slide-out animation; other ids are ignored.
 */
package com.mirilia.views.activities.feed;

import android.view.View;

import com.mirilia.R;

class NoticeBackListener implements  View.OnClickListener {


    final NoticeListActivity activity;

    NoticeBackListener(NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.refresh_btn:
                activity.flushNotices();
                activity.finish();
                // The transition has to follow finish directly to replace the default exit
                // animation.
                activity.overridePendingTransition(R.anim.push_not_move,
                        R.anim.push_right_out);
                break;

            default:
                break;
        }
    }
}
