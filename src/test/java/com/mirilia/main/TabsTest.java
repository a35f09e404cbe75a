package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.FeedWebService;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.SettingActivity;
import com.mirilia.views.activities.contacts.AccountSettingsActivity;
import com.mirilia.views.activities.contacts.FollowersActivity;
import com.mirilia.views.activities.contacts.FollowingActivity;
import com.mirilia.views.activities.feed.PublishFeedActivity;
import com.mirilia.views.activities.feed.SelfFeedActivity;
import com.mirilia.views.activities.shop.OrderListActivity;
import com.mirilia.views.activities.shop.YelpCouponActivity;
import com.mirilia.views.fragments.HomeFragment2;
import com.mirilia.views.fragments.MomentsFragment;
import com.mirilia.views.fragments.ProfileFragment;
import com.stay.pull.lib.PullToRefreshListView;
import com.teleca.jamendo.JamendoApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 4 and 6: the moments tab lists the feed and opens publishing; the me tab shows the profile and its entries.
 * The discover and moments tabs show the player panel only while a track plays.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void momentsListsTheFeedAndOpensPublish() throws Exception {
        AccountRequest me = TestUser.signUp("Mo", true);
        FeedItem feed = new FeedItem();
        feed.setUid(me.uid);
        feed.setContent("Morning at the harbour");
        assertEquals("SUCCESS", FeedWebService.addFeed(feed, me.uid, RuntimeEnvironment.getApplication()));
        MainActivity main = (MainActivity) AppRunner.launch();
        MainScreenTest.tap(main, R.id.icon_feed);
        AppRunner.follow(main);
        assertTrue(AppRunner.visibleTexts(main).contains("Morning at the harbour"));
        DiscoverTest.page(main, MomentsFragment.class).getView().findViewById(R.id.publish_btn_layout).performClick();
        assertEquals(PublishFeedActivity.class, DiscoverTest.opened(main));
    }

    @Test
    public void momentsShowsBackToTopOnceScrolledDownTheFeed() throws Exception {
        AccountRequest me = TestUser.signUp("Top", true);
        for (int i = 0; i < 15; i++) {
            FeedItem feed = new FeedItem();
            feed.setUid(me.uid);
            feed.setContent("Moment " + i);
            assertEquals("SUCCESS", FeedWebService.addFeed(feed, me.uid, RuntimeEnvironment.getApplication()));
        }
        MainActivity main = (MainActivity) AppRunner.launch();
        MainScreenTest.tap(main, R.id.icon_feed);
        AppRunner.follow(main);
        View page = DiscoverTest.page(main, MomentsFragment.class).getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.the_refresh_view)).getListView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(page.findViewById(R.id.back_to_top_btn).isShown());
    }

    @Test
    public void meShowsTheProfileAndOpensItsEntries() throws Exception {
        MainActivity main = MainScreenTest.signedIn("Mei");
        MainScreenTest.tap(main, R.id.icon_setting);
        android.view.View me = DiscoverTest.page(main, ProfileFragment.class).getView();
        assertEquals("Mei", ((android.widget.TextView) me.findViewById(R.id.fragment_personal_name)).getText().toString());
        int[] entries = {R.id.fragment_personal_accunt_layout, R.id.fragment_personal_self_feed_layout,
                R.id.fragment_personal_followers_layout, R.id.fragment_personal_following_layout,
                R.id.personal_fragment_order_layout, R.id.fragment_personal_my_coupons_layout, R.id.setting_layout};
        Class<?>[] screens = {AccountSettingsActivity.class, SelfFeedActivity.class, FollowersActivity.class,
                FollowingActivity.class, OrderListActivity.class, YelpCouponActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            assertEquals(screens[i], DiscoverTest.opened(main));
        }
    }

    /** The player's header of the tab as the tab shows it, laid out at the screen's width. */
    private static View header(MainActivity main, int icon, Fragment page) throws Exception {
        MainScreenTest.tap(main, icon);
        View header = (View) page.getView().findViewById(R.id.cplayer_panel).getParent();
        header.measure(View.MeasureSpec.makeMeasureSpec(main.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void discoverAndMomentsShowThePlayerOnlyWhileATrackPlays() throws Exception {
        AccountRequest me = TestUser.signUp("Lia", true);
        String link = "http://127.0.0.1:8765/music/harbour-lights.mp3";
        JSONObject song = new JSONObject().put("sid", "9101").put("sname", "Harbour Lights").put("author", "June")
                .put("slink", link);
        TestUser.send(me, "ADDFEED", new JSONObject().put("Feed",
                new JSONObject().put("Type", "music").put("Message", song.toString())));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(200000, 10));
        MainActivity main = (MainActivity) AppRunner.launch();
        int[] icons = {R.id.icon_discover, R.id.icon_feed};
        Fragment[] pages = {DiscoverTest.page(main, HomeFragment2.class), DiscoverTest.page(main, MomentsFragment.class)};
        for (int i = 0; i < icons.length; i++) {
            View header = header(main, icons[i], pages[i]);
            assertFalse(header.findViewById(R.id.button_play).isShown());
            assertFalse(header.findViewById(R.id.track_title).isShown());
        }

        // The moments list's music share plays its song; the tabs show the player when the screen shows again.
        ListView list = ((PullToRefreshListView) pages[1].getView().findViewById(R.id.the_refresh_view)).getListView();
        int row = list.getHeaderViewsCount();
        while (!"music".equals(((FeedItem) list.getAdapter().getItem(row)).getLocation())) {
            row++;
        }
        list.getAdapter().getView(row, null, list).findViewById(R.id.left_image).performClick();
        AppRunner.follow(main);
        assertTrue(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying());
        AppRunner.resume(main);
        for (int i = 0; i < icons.length; i++) {
            View header = header(main, icons[i], pages[i]);
            TextView title = header.findViewById(R.id.track_title);
            View button = header.findViewById(R.id.button_play);
            assertTrue(header.findViewById(R.id.cplayer_panel).isShown() && title.isShown() && button.isShown());
            assertEquals("Harbour Lights", title.getText().toString());
            Rect titlePlace = place(title);
            Rect buttonPlace = place(button);
            assertFalse(titlePlace.isEmpty() || buttonPlace.isEmpty());
            assertFalse(titlePlace + " " + buttonPlace, Rect.intersects(titlePlace, buttonPlace));
        }
    }
}
