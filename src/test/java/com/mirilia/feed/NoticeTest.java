package com.mirilia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.feed.NoticeListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Another user's comment and praise on a moment come in as notices under the messages tab; a notice opens the moment. A comment alone posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void commentAndPraiseOnOwnMomentAreNoticedAndOpenIt() throws Exception {
        AccountRequest vic = TestUser.signUp("Vic", true); // another user, not on this phone
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(vic.uid);
        AccountRequest ann = TestUser.signUp("Ann", true);
        long feedId = TestUser.send(ann, "ADDFEED", new JSONObject().put("Feed",
                new JSONObject().put("Message", "Sunset run").put("Type", ""))).getLong("FeedId");
        TestUser.send(vic, "ADDCOMMENT", new JSONObject().put("Target", feedId).put("Message", "Nice pace"));
        TestUser.send(vic, "ADDPRAISE", new JSONObject().put("FeedId", feedId).put("ExpressionId", 2));

        Activity main = AppRunner.launch();
        List<ServiceController<? extends Service>> services = startServices();
        try {
            Activity notices = noticeList(main);
            assertTrue(notices.getClass().getName(), notices instanceof NoticeListActivity);
            ListView list = notices.findViewById(R.id.notice_list);
            assertEquals(AppRunner.visibleTexts(notices).toString(), 2, list.getAdapter().getCount());
            assertTrue(AppRunner.visibleTexts(notices).toString(), AppRunner.visibleTexts(notices).contains("Commented: Nice pace"));

            list.performItemClick(list.getChildAt(0), 0, 0);
            Screens.settle(300);
            Activity page = AppRunner.follow(AppRunner.start(Screens.nextIntent()));
            assertTrue(page.getClass().getName(), page instanceof CommentActivity);
            assertEquals(feedId, ((FeedItem) page.getIntent().getSerializableExtra("Feed")).getFeedId());
            assertTrue(AppRunner.visibleTexts(page).contains("Sunset run"));
        } finally {
            for (ServiceController<? extends Service> service : services) {
                service.destroy();
            }
        }
    }
    @Test
    public void aReplyToOwnCommentIsNoticed() throws Exception {
        AccountRequest vic = TestUser.signUp("Vic", true);
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(vic.uid);
        AccountRequest ann = TestUser.signUp("Ann", true);
        long feedId = TestUser.send(vic, "ADDFEED", new JSONObject().put("Feed",
                new JSONObject().put("Message", "Sunset run").put("Type", ""))).getLong("FeedId");
        TestUser.send(vic, "ADDCOMMENT", new JSONObject().put("Target", feedId).put("Message", "Thanks")
                .put("ReplyUid", ann.uid)); // the server's note holds this one comment

        Activity main = AppRunner.launch();
        List<ServiceController<? extends Service>> services = startServices();
        try {
            Activity notices = noticeList(main);
            String texts = AppRunner.visibleTexts(notices).toString();
            assertTrue(texts, texts.contains(main.getString(R.string.notice_commentmycomment, "", "Thanks")));

            notices.findViewById(R.id.refresh_btn).performClick(); // the list's title button closes it
            assertTrue(notices.isFinishing());
        } finally {
            for (ServiceController<? extends Service> service : services) {
                service.destroy();
            }
        }
    }

    @Test
    public void aCommentOnOwnMomentPostsANotificationWithItsWords() throws Exception {
        AccountRequest vic = TestUser.signUp("Vic", true);
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(vic.uid);
        AccountRequest ann = TestUser.signUp("Ann", true);
        long feedId = TestUser.send(ann, "ADDFEED", new JSONObject().put("Feed",
                new JSONObject().put("Message", "Sunset run").put("Type", ""))).getLong("FeedId");
        TestUser.send(vic, "ADDCOMMENT", new JSONObject().put("Target", feedId).put("Message", "Nice pace"));

        Activity main = AppRunner.launch();
        Notification notification = firstNotification(main);
        String comment = main.getString(R.string.notice_comment_my_feed, "Vic", "Nice pace");
        assertEquals(comment, String.valueOf(notification.tickerText));
        assertEquals(main.getString(R.string.notice_moments_title),
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(comment, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void aFriendsNewMomentPostsANotificationWithItsWords() throws Exception {
        AccountRequest vic = TestUser.signUp("Vic", true);
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(vic.uid);
        AccountRequest ann = TestUser.signUp("Ann", true);
        TestUser.send(ann, "ADDFRIEND_BETA", new JSONObject().put("FriendList",
                new org.json.JSONArray().put(new JSONObject().put("Fuid", vic.uid).put("AllowMyFeed", 1))));
        TestUser.send(vic, "ADDFEED", new JSONObject().put("Feed",
                new JSONObject().put("Message", "Sunset run").put("Type", "")));

        Activity main = AppRunner.launch();
        Notification notification = firstNotification(main);
        assertEquals(main.getString(R.string.notice_new_feed_text, "Vic", "Sunset run"),
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** Starts the services and follows the app until the first notification is posted. */
    /** The messages tab, shown twice so the notices come in, and the one notices row it then lists, opened. */
    static Activity noticeList(Activity main) throws Exception {
        main.findViewById(R.id.icon_message).performClick();
        AppRunner.follow(main); // the notices come in
        main.findViewById(R.id.icon_message).performClick();
        AppRunner.follow(main);
        ListView rows = main.findViewById(R.id.emptyList);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Screens.settle(300);
        return AppRunner.follow(AppRunner.start(Screens.nextIntent()));
    }

    static Notification firstNotification(Activity main) throws Exception {
        List<ServiceController<? extends Service>> services = startServices();
        try {
            NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 300 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
                AppRunner.follow(main);
                Thread.sleep(100);
            }
            return shadowOf(manager).getAllNotifications().get(0);
        } finally {
            for (ServiceController<? extends Service> service : services) {
                service.destroy();
            }
        }
    }

    /** Starts the services the app asked for, as the device would. */
    static List<ServiceController<? extends Service>> startServices() throws Exception {
        List<ServiceController<? extends Service>> services = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            services.add(Robolectric.buildService(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Service.class), next).create().startCommand(0, 1));
        }
        return services;
    }
}
