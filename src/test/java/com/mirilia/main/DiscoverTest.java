package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.ota.HotelDetailActivity;
import com.mirilia.views.activities.ota.HotelSearchActivity;
import com.mirilia.views.activities.shop.BusiCircleListActivity;
import com.mirilia.views.activities.shop.ExploreCategoryActivity;
import com.mirilia.views.activities.shop.SpecialListActivity;
import com.mirilia.views.activities.shop.YelpDetailActivity;
import com.mirilia.views.fragments.HomeFragment2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the discover tab lists the server's banners, entrances, circles, cities, hotels and shops; each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The screen the last tap asked for. */
    static Class<?> opened(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing opened", next != null);
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void discoverListsTheServersEntriesAndOpensThem() throws Exception {
        MainActivity main = MainScreenTest.signedIn("Disco");
        View root = page(main, HomeFragment2.class).getView();
        List<String> texts = com.mirilia.testing.AppRunner.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Harbour View Hotel") && texts.contains("Tsim Sha Tsui")
                && texts.contains("Tokyo") && texts.contains("Restaurants"));

        AdapterView<?> entrances = root.findViewById(R.id.businessEntranceView);
        entrances.performItemClick(null, 0, 0);
        assertEquals(ExploreCategoryActivity.class, opened(main));
        AdapterView<?> circles = root.findViewById(R.id.businessCircleView);
        circles.performItemClick(null, 1, 0);
        assertEquals(BusiCircleListActivity.class, opened(main));
        ViewPager banners = (ViewPager) ((ViewGroup) root.findViewById(R.id.bannerView)).getChildAt(0);
        banners.setCurrentItem(0);
        banners.getChildAt(0).performClick();
        assertEquals(SpecialListActivity.class, opened(main));
        ((ViewGroup) root.findViewById(R.id.city_scroll)).getChildAt(0).performClick();
        assertEquals(HotelSearchActivity.class, opened(main));
        ((ViewGroup) root.findViewById(R.id.home_hotel)).getChildAt(0).performClick();
        assertEquals(HotelDetailActivity.class, opened(main));
        ListView shops = (ListView) ((com.stay.pull.lib.PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView();
        int first = shops.getHeaderViewsCount();
        assertTrue(shops.getAdapter().getCount() > first);
        shops.performItemClick(null, first, 0);
        assertEquals(YelpDetailActivity.class, opened(main));
    }
}
