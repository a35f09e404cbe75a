package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.TabHost;

import com.mirilia.R;
import com.mirilia.activity.FeedMainTabActivity;
import com.mirilia.activity.MusicMainPageActivity;
import com.mirilia.api.AccountRequest;
import com.mirilia.application.AppApplication;
import com.mirilia.common.addressbook.FriendsActivity;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.AccountDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.feed.FriendsFeedActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The older tab host: its tabs show the signed-in user's friends' moments and friends from the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedMainTabTest {

    /** A user of another phone (the account is not kept on this one). */
    static AccountRequest someoneElse(String name) throws Exception {
        AppRunner.device();
        AccountRequest user = TestUser.signUp(name, true);
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(user.uid);
        return user;
    }

    /** who and whom follow each other: friends. */
    static void befriend(AccountRequest who, AccountRequest whom) throws Exception {
        for (AccountRequest[] pair : new AccountRequest[][] {{who, whom}, {whom, who}}) {
            TestUser.send(pair[0], "ADDFRIEND_BETA", new JSONObject().put("FriendList",
                    new JSONArray().put(new JSONObject().put("Fuid", pair[1].uid).put("AllowMyFeed", 1))));
        }
    }

    /**
     * Selects a tab and starts the screen its spec names (Robolectric's TabHost records the specs and
     * the selection; the local activity manager would start the screen in the tab's frame).
     */
    static Activity tab(TabHost tabs, int index) throws Exception {
        tabs.setCurrentTab(index);
        Intent content = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        return AppRunner.follow(AppRunner.start(content));
    }

    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the moments list shows its rows below its header
    public void tabsShowFriendsMomentsAndFriends() throws Exception {
        AccountRequest bob = someoneElse("Bob");
        TestUser.send(bob, "ADDFEED", new JSONObject().put("Feed", new JSONObject().put("Message", "Bob on the pier")));
        AccountRequest cleo = someoneElse("Cleo");
        AccountRequest ann = TestUser.signUp("Ann", true);
        befriend(ann, bob);
        befriend(ann, cleo);
        Activity main = AppRunner.launch();

        Activity host = AppRunner.follow(AppRunner.start(new Intent(main, FeedMainTabActivity.class)));
        assertTrue(host.getClass().getName(), host instanceof FeedMainTabActivity);
        TabHost tabs = host.findViewById(R.id.tab_host);
        assertEquals("messagetab", tabs.getCurrentTabTag());

        Activity moments = tab(tabs, 1);
        assertEquals("feedtab", tabs.getCurrentTabTag());
        assertTrue(moments.getClass().getName(), moments instanceof FriendsFeedActivity);
        assertTrue(AppRunner.visibleTexts(moments).toString(), AppRunner.visibleTexts(moments).contains("Bob on the pier"));

        Activity friends = tab(tabs, 2);
        assertTrue(friends.getClass().getName(), friends instanceof FriendsActivity);
        assertTrue(AppRunner.visibleTexts(friends).toString(), AppRunner.visibleTexts(friends).contains("Bob"));
        assertTrue(AppRunner.visibleTexts(friends).contains("Cleo"));

        // The search box keeps the friends whose names hold the text.
        friends.findViewById(R.id.search_friend_hint).performClick();
        ((EditText) friends.findViewById(R.id.search_edit)).setText("cLE");
        AppRunner.follow(friends);
        assertFalse(AppRunner.visibleTexts(friends).toString(), AppRunner.visibleTexts(friends).contains("Bob"));
        assertTrue(AppRunner.visibleTexts(friends).contains("Cleo"));

        // Back on the tab host asks before leaving the app; cancel keeps it.
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.exit_confirm),
                ((TextView) exit.findViewById(R.id.dialog_message)).getText().toString());
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(host.isFinishing());

        // Once destroyed, the moments screen is no longer called by the address book (its onDataRefresh alone sets flagA).
        new android.app.Instrumentation().callActivityOnDestroy(moments);
        AppConfig.flagA = false;
        AppApplication.getInstance(host).getAddressBookDoc().notifyListenersRefresh();
        assertFalse(AppConfig.flagA);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void friendIsRemovedFromTheFriendsTab() throws Exception {
        AccountRequest bob = someoneElse("Bob");
        AccountRequest cleo = someoneElse("Cleo");
        AccountRequest ann = TestUser.signUp("Ann", true);
        befriend(ann, bob);
        befriend(ann, cleo);
        Activity main = AppRunner.launch();
        Activity host = AppRunner.follow(AppRunner.start(new Intent(main, FeedMainTabActivity.class)));
        Activity friends = tab((TabHost) host.findViewById(R.id.tab_host), 2);

        ListView list = friends.findViewById(R.id.facelistView);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Contact && ((Contact) item).getUid() == cleo.uid) {
                row = i;
            }
        }
        assertTrue(row > 0); // below the search header
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row); // a long press
        friends.onContextItemSelected(new RoboMenuItem(0)); // the menu's one item: remove
        AppRunner.follow(friends);

        assertFalse(AppRunner.visibleTexts(friends).toString(), AppRunner.visibleTexts(friends).contains("Cleo"));
        assertTrue(AppRunner.visibleTexts(friends).contains("Bob"));
        JSONArray left = TestUser.send(ann, "GETFRIENDLISTSIMPLE", new JSONObject()).getJSONArray("FriendList");
        assertEquals(1, left.length());
        assertEquals(bob.uid, left.getJSONObject(0).getInt("Fuid"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void thePlayerBarShowsOnlyWhileATrackPlaysWithItsTitleBesideThePauseButton() throws Exception {
        TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        assertFalse("Discover's header", main.findViewById(R.id.player_play_button).isShown());
        TabHost tabs = AppRunner.follow(AppRunner.start(new Intent(main, FeedMainTabActivity.class)))
                .findViewById(R.id.tab_host);
        Activity moments = tab(tabs, 1);
        assertFalse(moments.findViewById(R.id.player_bar).isShown());
        assertFalse(moments.findViewById(R.id.player_play_button).isShown());

        // An album's page plays its first song; back on the moments tab the bar shows it.
        Activity album = AppRunner.follow(AppRunner.start(new Intent(main, MusicMainPageActivity.class)
                .putExtra("albumId", "3").putExtra("innerId", "3")));
        MovieMusicScreensTest.playItsSongs(album);
        moments = tab(tabs, 1);
        TextView title = moments.findViewById(R.id.player_track_name);
        View pause = moments.findViewById(R.id.player_play_button);
        assertTrue(title.isShown() && pause.isShown());
        assertEquals("City Rain", title.getText().toString());
        Rect titleBox = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
        Rect pauseBox = new Rect(pause.getLeft(), pause.getTop(), pause.getRight(), pause.getBottom());
        assertFalse(titleBox + " " + pauseBox, titleBox.isEmpty() || pauseBox.isEmpty() || Rect.intersects(titleBox, pauseBox));
    }
}
