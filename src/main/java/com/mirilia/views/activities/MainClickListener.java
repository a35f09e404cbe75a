package com.mirilia.views.activities;

import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.notification.NotificationHelper;

/**
 * Tab bar clicks. Each tab passes its own index, 0 to 3, to viewPager.a.
 */
class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.icon_discover:
            // When c() already returns the tab's index, the tab's fragment is also scrolled to top
            // or refreshed. Only messageFragment is checked for null.
            if (activity.viewPager.c() == 0 && activity.messageFragment != null) {
                activity.messageFragment.scrollToTop();
            } 
            activity.viewPager.a(0, false);
            break;
        case R.id.icon_message:
            if (activity.viewPager.c() == 1) {
                activity.homeFragment.refresh();
            }
            activity.viewPager.a(1, false);
            break;

        case R.id.icon_feed:
            if (activity.viewPager.c() == 2) {
                activity.feedFragment.scrollToTop();
            }
            activity.viewPager.a(2, false);
            // Opening the feed tab also clears all notifications.
            NotificationHelper.cancelAll(activity);
            break;
        case R.id.icon_setting:
            activity.viewPager.a(3, false);
            break;

        }
    }

}
