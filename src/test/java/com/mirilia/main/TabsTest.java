package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.mirilia.views.fragments.MomentsFragment;
import com.mirilia.views.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4 and 6: the moments tab lists the feed and opens publishing; the me tab shows the profile and its entries. */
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
}
