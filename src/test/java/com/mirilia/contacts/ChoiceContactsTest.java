package com.mirilia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.message.MessageDetailActivity;
import com.mirilia.views.activities.message.SendMsgContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing contacts: the messages tab's new-message button lists the friends, searches them and opens a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceContactsTest {

    @Test
    public void friendIsSearchedAndPickedForANewMessage() throws Exception {
        AccountRequest bob = FollowListsTest.someoneElse("Bob");
        AccountRequest cleo = FollowListsTest.someoneElse("Cleo");
        AccountRequest ann = TestUser.signUp("Ann", true);
        for (AccountRequest friend : new AccountRequest[] {bob, cleo}) {
            FollowListsTest.follow(friend, ann.uid);
            FollowListsTest.follow(ann, friend.uid);
        }
        Activity main = AppRunner.launch();
        Loop.start(); // the friend list sync
        try {
            AppRunner.follow(main);
            main.findViewById(R.id.icon_message).performClick();
            AppRunner.follow(main);
            main.findViewById(R.id.created).performClick();
            Activity choice = AppRunner.follow(main);
            assertTrue(choice.getClass().getName(), choice instanceof SendMsgContactActivity);
            assertTrue(AppRunner.visibleTexts(choice).toString(), AppRunner.visibleTexts(choice).contains("Bob"));
            assertTrue(AppRunner.visibleTexts(choice).contains("Cleo"));

            ((EditText) choice.findViewById(R.id.contacts_search_edit)).setText("cLE");
            AppRunner.follow(choice);
            assertFalse(AppRunner.visibleTexts(choice).toString(), AppRunner.visibleTexts(choice).contains("Bob"));
            assertTrue(AppRunner.visibleTexts(choice).contains("Cleo"));

            ListView list = choice.findViewById(R.id.choice_contacts_list);
            list.performItemClick(null, 1, 1); // the first row under the search header
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(String.valueOf(cleo.uid), open.getStringExtra("uid"));
            AppRunner.follow(choice);

            choice.findViewById(R.id.contacts_search_clear).performClick();
            AppRunner.follow(choice);
            assertTrue(AppRunner.visibleTexts(choice).contains("Bob"));
        } finally {
            Loop.stop();
        }
    }
}
