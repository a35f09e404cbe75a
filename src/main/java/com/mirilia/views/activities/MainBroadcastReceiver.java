/*
 * Turns broadcasts into work on MainActivity. Notice and unread updates are forwarded as messages
 * to the activity's handlers, and a profile update refreshes the discover fragment. A coupon event
 * either shows the loaded coupon overlay again or starts loading the coupon page. The receiver
 * reads and writes the activity's coupon flags and views directly.
 */
package com.mirilia.views.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;

class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("free", "ui receive......"+ intent.getAction());
        // The first three actions are compared ignoring case and the rest exactly. The
        // notice-count and unread-feed actions both send message 1 to uiHandler.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.noticecount")) {
            activity.uiHandler.sendEmptyMessage(1);
        } else if (intent.getAction().equalsIgnoreCase("com.mirilia.unreaderfeed")) {
            activity.uiHandler.sendEmptyMessage(1);
        } else if (intent.getAction().equalsIgnoreCase("android.intent.action.logoutnotice")) {
            activity.logoutHandler.sendMessage(activity.logoutHandler.obtainMessage());
        } else if (intent.getAction().equals("android.intent.action.UN_READ_NUM_ACTION")) {
            activity.unreadHandler.sendEmptyMessage(100);
        } else if (intent.getAction().equals("com.mirilia.update")) {
            activity.discoverFragment.refreshProfile();
        }
        else if (intent.getAction().equals("com.mirilia.action.SHOW_COUPON_EVENT_DIALOG")) {
            // A coupon already loaded and not failed is just shown again, and messageFragment hides
            // its coupon icon.
            if (activity.isCouponShowing && !activity.isCouponLoadFailed) {
                activity.couponOverlay.setVisibility(View.VISIBLE);
                if (activity.messageFragment != null) {
                    activity.messageFragment.showCouponIcon(false);
                }
                if (activity.messageFragment != null) {
                    activity.messageFragment.showCouponIcon(false);
                }
            } else {
                // The coupon page address comes from the "mirilia_event" preferences. When it is
                // empty nothing is loaded; otherwise the current contact's uid is appended as a
                // uid query parameter.
                String couponUrl = activity.getSharedPreferences("mirilia_event", Context.MODE_PRIVATE).getString("url", "");
                if (!TextUtil.isEmpty(couponUrl)) {
                    activity.couponWebView.loadUrl(couponUrl + "&uid=" + activity.currentContact.getUid());
                    // The failure flag is cleared as the load starts, so a fresh load is not
                    // treated as failed.
                    activity.isCouponLoadFailed = false;
                }
            }
        }
    }

}
