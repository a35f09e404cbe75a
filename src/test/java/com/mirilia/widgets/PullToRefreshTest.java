package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.login.PhoneNubmerRegisterActivity;
import com.mirilia.views.custom_views.drop.DropCover;
import com.mirilia.views.custom_views.drop.WaterDrop;
import com.stay.pull.lib.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A list pulled down past its header refreshes from the server and closes the header again; a badge
 * dragged by the finger goes back when let go.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void mainScreenListRefreshesWhenPulledDown() throws Exception {
        Activity screen = Screens.signedIn();
        List<PullToRefreshListView> lists = new ArrayList<>();
        Screens.find(screen.getWindow().getDecorView(), PullToRefreshListView.class, lists);
        PullToRefreshListView list = lists.get(0);
        pull(list, 600);
        assertTrue(list.isRefreshing());
        AppRunner.follow(screen);
        assertFalse(list.isRefreshing());
    }

    @Test
    public void badgeFollowsTheFingerAndGoesBackWhenLetGo() throws Exception {
        AppRunner.device();
        Activity screen = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(),
                PhoneNubmerRegisterActivity.class));
        WaterDrop badge = new WaterDrop(screen);
        screen.addContentView(badge, new ViewGroup.LayoutParams(40, 40));
        shadowOf(Looper.getMainLooper()).idle();
        List<DropCover> covers = new ArrayList<>();
        long now = SystemClock.uptimeMillis();
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 30, 30, 0));
        Screens.find(screen.getWindow().getDecorView(), DropCover.class, covers);
        assertEquals(1, covers.size()); // the badge is drawn on a cover over the window
        assertEquals(View.INVISIBLE, badge.getVisibility());

        badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 30, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        covers.clear();
        Screens.find(screen.getWindow().getDecorView(), DropCover.class, covers);
        assertTrue(covers.isEmpty());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** A finger drags the list down by {@code distance} pixels and lets go. */
    static void pull(View list, float distance) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE,
                    100, 10 + distance * step / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }
}
