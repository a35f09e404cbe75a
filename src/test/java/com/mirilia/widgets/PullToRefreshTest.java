package com.mirilia.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mirilia.testing.AppRunner;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list pulled down past its header refreshes from the server and closes the header again. */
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
