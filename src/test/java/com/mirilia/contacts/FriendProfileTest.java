package com.mirilia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.ContactOpener;
import com.mirilia.views.activities.contacts.ContactsInfoActivity;
import com.mirilia.views.activities.contacts.FollowingActivity;
import com.mirilia.views.activities.contacts.FriendsInfoActivity;
import com.mirilia.views.activities.contacts.UserDetailActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Another person's profile: details, moments, add as friend, block, delete a friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

    @Test
    public void strangersProfileShowsMomentsDetailsAndAddsFriend() throws Exception {
        AccountRequest bob = FollowListsTest.someoneElse("Bob");
        TestUser.send(bob, "ADDFEED", new JSONObject().put("Feed", new JSONObject().put("Message", "Bob's moment")));
        TestUser.send(bob, "SETUSERLOCATION", new JSONObject().put("Lat", "22.2976").put("Lng", "114.1722"));
        AccountRequest ann = TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        new ContactOpener(main, bob.uid, "Bob", "head.jpg").openContactInfo(); // a tap on Bob in a list
        Activity profile = AppRunner.follow(main);
        assertTrue(profile.getClass().getName(), profile instanceof ContactsInfoActivity);
        View header = (View) profile.findViewById(R.id.name_text).getParent(); // as the list lays it out
        List<String> shown = AppRunner.visibleTexts(profile);
        int[] parts = {R.id.avatar_image, R.id.gender_icon, R.id.name_text, R.id.follow_text, R.id.distance_text};
        for (int i = 0; i < parts.length; i++) { // name, age and distance each shown, none over another
            View one = header.findViewById(parts[i]);
            assertTrue(one.isShown() && one.getWidth() > 0 && one.getHeight() > 0);
            if (one instanceof TextView) {
                String text = ((TextView) one).getText().toString();
                assertTrue(shown.toString(), !text.isEmpty() && shown.contains(text));
            }
            for (int j = 0; j < i; j++) {
                View other = header.findViewById(parts[j]);
                assertFalse(Rect.intersects(new Rect(one.getLeft(), one.getTop(), one.getRight(), one.getBottom()),
                        new Rect(other.getLeft(), other.getTop(), other.getRight(), other.getBottom())));
            }
        }
        assertEquals("Bob", ((TextView) header.findViewById(R.id.name_text)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.follow_text)).getText().toString().matches("\\d+"));
        ListView list = profile.findViewById(R.id.listview);
        list.setSelection(list.getCount() - 1); // the moment below the header
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRunner.visibleTexts(profile).toString(), AppRunner.visibleTexts(profile).contains("Bob's moment"));

        profile.findViewById(R.id.user_detail_layout).performClick();
        Activity detail = AppRunner.follow(profile);
        assertTrue(detail.getClass().getName(), detail instanceof UserDetailActivity);
        assertTrue(AppRunner.visibleTexts(detail).contains("Bob"));
        detail.findViewById(R.id.profile_title_back).performClick();

        profile.findViewById(R.id.delete_layout).performClick(); // a stranger's action row adds him
        AppRunner.follow(profile);
        assertTrue(AppRunner.visibleTexts(profile).contains(profile.getString(R.string.sync_contact_waiting)));
        assertEquals(bob.uid, TestUser.send(ann, "GETFRIENDLISTSIMPLE", new JSONObject())
                .getJSONArray("FriendList").getJSONObject(0).getInt("Fuid"));

        profile.findViewById(R.id.settings_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.block_friend_tv).performClick();
        AppRunner.follow(profile);
        assertTrue(TestUser.send(ann, "GETBLACKLIST", new JSONObject()).getJSONObject("Users").has(String.valueOf(bob.uid)));
    }

    @Test
    public void friendOpenedFromFollowingIsDeleted() throws Exception {
        AccountRequest bob = FollowListsTest.someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        FollowListsTest.follow(bob, ann.uid);
        FollowListsTest.follow(ann, bob.uid);
        Activity main = AppRunner.launch();
        Loop.start(); // the friend list sync
        try {
            Activity following = FollowListsTest.fromOwnProfile(main, R.id.fragment_personal_following_layout);
            assertTrue(following.getClass().getName(), following instanceof FollowingActivity);
            ListView list = following.findViewById(R.id.lv_contacts);
            int row = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof com.mirilia.model.contacts.Contact
                        && ((com.mirilia.model.contacts.Contact) list.getAdapter().getItem(i)).getUid() == bob.uid) {
                    row = i;
                }
            }
            assertTrue("Bob listed", row >= 0);
            list.performItemClick(null, row, row);
            Activity friend = AppRunner.follow(following);
            assertTrue(friend.getClass().getName(), friend instanceof FriendsInfoActivity);
            assertTrue(AppRunner.visibleTexts(friend).contains("Bob"));

            friend.findViewById(R.id.delete_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
            AppRunner.follow(friend);
            assertTrue(friend.isFinishing());
            assertEquals(0, TestUser.send(ann, "GETFRIENDLISTSIMPLE", new JSONObject()).getJSONArray("FriendList").length());
        } finally {
            Loop.stop();
        }
    }
}
