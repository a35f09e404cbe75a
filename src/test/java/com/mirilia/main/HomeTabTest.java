package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.fragments.HomeFragment;
import com.mirilia.views.fragments.NearbyFragment;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the home tab lists nearby users; a pull reloads them; a tap opens the person. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** A finger drawn down the list from its top. */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 1000, 0));
    }

    @Test
    public void nearbyUsersListedRefreshedAndOpened() throws Exception {
        MainActivity main = MainScreenTest.signedIn("Near");
        MainScreenTest.tap(main, R.id.icon_message);
        Fragment nearby = DiscoverTest.page(main, HomeFragment.class).getChildFragmentManager().getFragments().get(0);
        assertTrue(nearby instanceof NearbyFragment);
        PullToRefreshListView pull = nearby.getView().findViewById(R.id.refresh_list_view);
        ListView list = pull.getRefreshableView();
        int headers = list.getHeaderViewsCount();
        assertTrue("no nearby users", list.getAdapter() != null && list.getAdapter().getCount() > headers);

        boolean[] reloaded = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        pull(pull);
        AppRunner.follow(main);
        assertTrue("a pull did not reload the list", reloaded[0]);
        assertTrue(list.getAdapter().getCount() > headers);

        View row = list.getAdapter().getView(headers, null, list);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing opened", shadowOf(main).getNextStartedActivity() != null);
    }
}
