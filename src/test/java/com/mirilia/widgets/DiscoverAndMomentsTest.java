package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.FeedWebService;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.shop.SpecialListActivity;
import com.mirilia.views.custom_views.ImageCycleView;
import com.stay.pull.lib.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Discover page's banner turns by itself and opens the tapped topic; the moments list loads more at its end. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndMomentsTest {

    @Test
    public void discoverBannerTurnsByItselfAndOpensTheTappedTopic() throws Exception {
        Activity screen = Screens.signedIn();
        List<ImageCycleView> banners = new ArrayList<>();
        Screens.find(screen.getWindow().getDecorView(), ImageCycleView.class, banners);
        List<ViewPager> pagers = new ArrayList<>();
        Screens.find(banners.get(0), ViewPager.class, pagers);
        ViewPager pager = pagers.get(0);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 1);
        int before = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals((before + 1) % pages, pager.getCurrentItem());

        pager.setCurrentItem(0, false); // the first banner is a topic
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
        assertTrue(AppRunner.follow(screen) instanceof SpecialListActivity);
    }

    @Test
    public void momentsLoadMoreWhenScrolledToTheEnd() throws Exception {
        AccountRequest me = TestUser.signUp("Pat", true);
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 25; i++) { // more than the list's page of 20
            FeedItem feed = new FeedItem();
            feed.setReplyCount(me.uid);
            feed.setDateText(String.valueOf(me.uid));
            feed.setSourceName("moment " + i);
            feed.setImageUrls(new ArrayList<String>());
            assertEquals("SUCCESS", FeedWebService.addFeed(feed, me.uid, context));
        }
        Activity screen = AppRunner.launch();
        PullToRefreshListView moments = screen.findViewById(R.id.the_refresh_view);
        ListView list = moments.getListView();
        int shown = list.getCount();
        list.setSelection(shown - 1);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshTest.pull(list, -300);
        AppRunner.follow(screen);
        assertEquals(shown + 5, list.getCount()); // the five older moments joined the end
    }
}
