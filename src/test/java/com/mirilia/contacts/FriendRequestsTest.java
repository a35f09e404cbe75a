package com.mirilia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.Notice;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.contacts.FriendsRequisitionActivity;
import com.mirilia.views.contacts.NoticeAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Friend requests: the notification loop brings them in, the requests screen lists, accepts and refuses them. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest {

    static void request(AccountRequest from, AccountRequest to, String note) throws Exception {
        TestUser.send(from, "FRIEND_REQUEST", new JSONObject().put("FriendId", to.uid).put("VerificationCode", note));
    }

    @Test
    public void requestFromNotificationIsAcceptedAndAnotherRefused() throws Exception {
        AccountRequest zhang = FollowListsTest.someoneElse("\u5f20\u4f1f"); // Zhang Wei
        AccountRequest cleo = FollowListsTest.someoneElse("Cleo");
        AccountRequest ann = TestUser.signUp("Ann", true);
        request(zhang, ann, "hi Ann");
        request(cleo, ann, "Cleo here");
        Activity main = AppRunner.launch();
        Loop.start();
        try {
            NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            // the loop's first round fetches both requests on its own thread: up to 30 s of real time for them
            for (int i = 0; i < 300 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            // the friend-request ticker over the sender's name and note
            assertEquals(main.getString(R.string.notice_friend_apply_ticker), String.valueOf(notification.tickerText));
            String from = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            assertEquals(from, "Cleo".equals(from) ? "Cleo here" : "\u5f20\u4f1f".equals(from) ? "hi Ann" : "",
                    String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            Activity requests = AppRunner.follow(AppRunner.start(shadowOf(notification.contentIntent).getSavedIntent()));
            assertTrue(requests.getClass().getName(), requests instanceof FriendsRequisitionActivity);
            ListView list = requests.findViewById(R.id.lvwmessage);
            View zhangRow = row(list, "\u5f20\u4f1f");
            zhangRow.findViewById(R.id.buttonRecommendAdd).performClick();
            AppRunner.follow(requests);
            assertEquals(zhang.uid, TestUser.send(ann, "GETFRIENDLISTSIMPLE", new JSONObject())
                    .getJSONArray("FriendList").getJSONObject(0).getInt("Fuid"));
            assertEquals("indexed under the pinyin's letter", "Z", AppApplication.getInstance(requests).getAddressBookDoc()
                    .getContactByUid(zhang.uid).getSortKey());

            row(list, "Cleo").performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            AppRunner.follow(requests);
            assertTrue(!AppRunner.visibleTexts(requests).contains("Cleo"));
        } finally {
            Loop.stop();
        }
    }

    @Test
    public void aRowShownAgainForASenderWithoutContactKeepsNothingOfThePreviousOne() throws Exception {
        TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        Notice known = new Notice();
        known.setFromUid("7");
        Notice unknown = new Notice();
        unknown.setFromUid("8");
        Contact cleo = new Contact();
        cleo.setBirthDate(new java.util.Date(0));
        HashMap<Integer, Contact> contacts = new HashMap<>();
        contacts.put(7, cleo);
        NoticeAdapter adapter = new NoticeAdapter(main, new ArrayList<Notice>(), null);
        adapter.setNotices(Arrays.asList(known, unknown), contacts, null);
        View row = adapter.getView(0, null, new ListView(main));
        TextView age = row.findViewById(R.id.age_text);
        TextView work = row.findViewById(R.id.latest_time_text);
        assertFalse(age.getText().toString().isEmpty() || work.getText().toString().isEmpty());
        adapter.getView(1, row, new ListView(main)); // the same row, reused
        assertEquals("", age.getText().toString());
        assertEquals("", work.getText().toString());
    }

    static View row(ListView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.widget.TextView text = row.findViewById(R.id.name_text);
            if (text != null && name.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
