package com.mirilia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.VisitDBService;
import com.stay.pull.lib.PullToRefreshListView;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.utils.ContactOpener;
import com.mirilia.views.activities.contacts.ContactsInfoActivity;
import com.mirilia.views.activities.contacts.FollowersActivity;
import com.mirilia.views.activities.contacts.VisitorListActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Followers and following: the lists the profile tab opens, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {


    /** A user registered on the server, not signed in on this device. */
    static AccountRequest someoneElse(String name) throws Exception {
        AppRunner.device(); // a fresh device for this test: no singletons of an earlier one
        AccountRequest user = TestUser.signUp(name, true);
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(user.uid);
        return user;
    }

    static void follow(AccountRequest who, int whom) throws Exception {
        TestUser.send(who, "ADDFRIEND_BETA", new JSONObject().put("FriendList",
                new JSONArray().put(new JSONObject().put("Fuid", whom).put("AllowMyFeed", 1))));
    }

    @Test
    public void followerIsListedOnTheFollowersScreen() throws Exception {
        AccountRequest bob = someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        follow(bob, ann.uid);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        Activity followers = fromOwnProfile(main, R.id.fragment_personal_followers_layout);
        assertTrue(followers.getClass().getName(), followers instanceof FollowersActivity);
        assertTrue(AppRunner.visibleTexts(followers).toString(), AppRunner.visibleTexts(followers).contains("Bob"));
    }

    @Test
    public void followersLoadFurtherThanTheFirstPage() throws Exception {
        AppRunner.device();
        AccountRequest[] fans = new AccountRequest[31]; // the screen asks for 30 at a time
        for (int i = 0; i < fans.length; i++) {
            fans[i] = TestUser.signUp("Fan" + i, false);
            AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(fans[i].uid);
        }
        AccountRequest ann = TestUser.signUp("Ann", true);
        for (AccountRequest fan : fans) {
            follow(fan, ann.uid);
        }
        Activity main = AppRunner.launch();
        Activity followers = fromOwnProfile(main, R.id.fragment_personal_followers_layout);
        ListView list = followers.findViewById(R.id.address_book_list);
        assertEquals(30, contacts(list));
        View more = followers.findViewById(R.id.load_more_button);
        more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRunner.follow(followers);
        assertEquals(31, contacts(list));
    }

    @Test
    public void longPressOnTheFollowingSearchBarLeavesTheListAsItIs() throws Exception {
        AccountRequest bob = someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        follow(ann, bob.uid);
        Activity main = AppRunner.launch();
        Activity following = fromOwnProfile(main, R.id.fragment_personal_following_layout);
        ListView list = following.findViewById(R.id.lv_contacts);
        assertEquals(1, contacts(list));
        // the search bar is the list's first row
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        if (menu != null && menu.isShowing()) {
            shadowOf(menu).clickOnItem(0); // "unfollow"
        }
        AppRunner.follow(following);
        assertEquals(1, TestUser.send(ann, "GETFRIENDLISTSIMPLE", new JSONObject()).getJSONArray("FriendList").length());
    }

    /** Opens the own profile tab and, from it, the row's list (followers or following). */
    static Activity fromOwnProfile(Activity main, int row) throws Exception {
        main.findViewById(R.id.icon_setting).performClick();
        AppRunner.follow(main);
        main.findViewById(row).performClick();
        return AppRunner.follow(main);
    }

    static int contacts(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            n += list.getAdapter().getItem(i) instanceof Contact ? 1 : 0;
        }
        return n;
    }

    @Test
    public void visitorIsListedFromTheMessagesTabAndOpened() throws Exception {
        AccountRequest bob = someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        TestUser.send(bob, "GETUSERINFO_BETA", new JSONObject().put("Uid", ann.uid)); // Bob looks at Ann's profile
        Activity main = AppRunner.launch();
        Loop.start(); // brings the visit in
        try {
            AppRunner.follow(main);
            main.findViewById(R.id.icon_message).performClick();
            AppRunner.follow(main);
            ListView messages = main.findViewById(R.id.emptyList);
            for (int i = 0; i < messages.getAdapter().getCount(); i++) {
                if (((PlaybackState) messages.getAdapter().getItem(i)).getVolume() == 2) {
                    messages.performItemClick(null, i, i);
                }
            }
            Activity visitors = AppRunner.follow(main);
            assertTrue(visitors.getClass().getName(), visitors instanceof VisitorListActivity);
            assertTrue(AppRunner.visibleTexts(visitors).toString(), AppRunner.visibleTexts(visitors).contains("Bob"));
            ListView list = ((PullToRefreshListView) visitors.findViewById(R.id.add_contact_list)).getRefreshableView();
            list.getChildAt(list.getHeaderViewsCount()).performClick();
            Activity profile = AppRunner.follow(visitors);
            assertTrue(profile.getClass().getName(), profile instanceof ContactsInfoActivity);
            assertTrue(AppRunner.visibleTexts(profile).contains("Bob"));
        } finally {
            Loop.stop();
        }
    }

    @Test
    public void visitorRowShowsWhenTheVisitWas() throws Exception {
        AccountRequest bob = someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        Contact visit = new Contact(); // a visit as the messages tab stores it
        visit.setUid(bob.uid);
        visit.setLastTm(System.currentTimeMillis());
        VisitDBService.getInstance(ann.uid, main).saveVisit(visit);
        Activity visitors = AppRunner.follow(AppRunner.start(new Intent(main, VisitorListActivity.class)));
        ListView list = ((PullToRefreshListView) visitors.findViewById(R.id.add_contact_list)).getRefreshableView();
        View when = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.time_distance);
        assertTrue(when.isShown());
        assertTrue(AppRunner.visibleTexts(visitors).contains(main.getString(R.string.utils_just_now)));
    }

    @Test
    public void strangersProfileOpensWithTheirName() throws Exception {
        AccountRequest bob = someoneElse("Bob");
        TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        new ContactOpener(main, bob.uid, "Bob", "head.jpg").openContactInfo(); // a tap on Bob in a list
        Activity profile = AppRunner.follow(main);
        assertTrue(profile.getClass().getName(), profile instanceof ContactsInfoActivity);
        assertTrue(AppRunner.visibleTexts(profile).toString(), AppRunner.visibleTexts(profile).contains("Bob"));
    }
}
