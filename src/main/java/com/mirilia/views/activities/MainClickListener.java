package com.mirilia.views.activities;

import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.notification.NotificationHelper;

/**
 * Tab bar clicks. Each tab passes its own index, 0 to 3, to viewPager.setCurrentItem.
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
            // When the tab is already current, its fragment is also scrolled to top or
            // refreshed. Only messageFragment is checked for null.
            if (activity.viewPager.getCurrentItem() == 0 && activity.messageFragment != null) {
                activity.messageFragment.scrollListToTop();
            } 
            activity.viewPager.setCurrentItem(0, false);
            break;
        case R.id.icon_message:
            if (activity.viewPager.getCurrentItem() == 1) {
                activity.homeFragment.loadData();
            }
            activity.viewPager.setCurrentItem(1, false);
            break;

        case R.id.icon_feed:
            if (activity.viewPager.getCurrentItem() == 2) {
                activity.feedFragment.scrollToTop();
            }
            activity.viewPager.setCurrentItem(2, false);
            // Opening the feed tab also clears all notifications.
            NotificationHelper.cancelAll(activity);
            break;
        case R.id.icon_setting:
            activity.viewPager.setCurrentItem(3, false);
            break;

        }
    }

}
