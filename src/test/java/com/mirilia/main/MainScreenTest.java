package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the main screen opens with four tabs, each icon shows its page, a badge shows unread feeds. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A signed-in user started from the launcher: the main screen. */
    static MainActivity signedIn(String name) throws Exception {
        TestUser.signUp(name, true);
        Activity screen = AppRunner.launch();
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
        return (MainActivity) screen;
    }

    /** Taps a tab icon and lets the page settle. */
    static void tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowTheirPagesAndTheFeedBadgeCounts() throws Exception {
        MainActivity main = signedIn("Tabs");
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] icons = {R.id.icon_discover, R.id.icon_message, R.id.icon_feed, R.id.icon_setting};
        for (int page = icons.length - 1; page >= 0; page--) {
            tap(main, icons[page]);
            assertEquals(page, pager.getCurrentItem());
        }
        TextView badge = main.findViewById(R.id.feed_badge);
        assertEquals(View.GONE, badge.getVisibility());
        // As UnreadFeedSync does when the server counts new feeds of friends.
        AppApplication.getInstance(main).setUnReadFeedCount(3);
        main.sendBroadcast(new Intent("com.mirilia.unreaderfeed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}
