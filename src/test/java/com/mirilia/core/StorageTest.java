package com.mirilia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.FeedWebService;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.provider.BlockContactDBService;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.MessageConfigDBService;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.provider.PendingFeedRecord;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.provider.UnSendFeedDBService2;
import com.mirilia.service.sync.FriendSync;
import com.mirilia.service.sync.NoticeSyncThread;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.ProviderInitializer;
import com.mirilia.views.activities.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The providers' SQLite round trips, and a sync thread storing what the server sends. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** One command posted straight to the server stand-in, as another device would. */
    private static JSONObject post(String session, String command, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("mirilia.server.port", "8765") + "/").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        JSONObject request = new JSONObject().put("SessionId", session).put("Command", new JSONObject().put(command, body));
        try (OutputStream out = http.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("Command").getJSONObject(command);
        }
    }

    @Test
    public void aCommentOnMyFeedIsSyncedIntoTheNotices() throws Exception {
        AccountRequest ann = TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        FeedItem feed = new FeedItem();
        feed.setReplyCount(ann.uid);
        feed.setDateText(ann.phoneNumber);
        feed.setSourceName("my feed");
        assertEquals("SUCCESS", FeedWebService.addFeed(feed, ann.uid, context));

        String phone = TestUser.newPhone();
        String bob = post("", "USERREGISTER", new JSONObject()
                .put("UserId", Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .put("Password", "x").put("LastName", "Bob")).getString("SessionIdCode");
        post(bob, "ADDCOMMENT", new JSONObject().put("Target", feed.getFeedId()).put("TargetType", "feed")
                .put("Message", "nice one"));

        AddressBookDoc doc = AppApplication.getInstance(context).getAddressBookDoc();
        new NoticeSyncThread(Long.MAX_VALUE, null, doc, context).run();
        NoticeDBService notices = NoticeDBService.getInstance(ann.uid, context);
        List<NoticeRecord> recent = notices.getRecentNotices();
        assertEquals(1, recent.size());
        assertEquals(4, recent.get(0).getType()); // a comment on my feed
        assertEquals(feed.getFeedId(), recent.get(0).getFlagId());
        assertEquals("a sender who is no friend counts as a stranger", 1, notices.getRecentStrangerNotices().size());
        assertEquals(1, notices.getRecentUnreadCount());
        assertEquals(0, doc.getQueueM().size());
        assertEquals(Long.MAX_VALUE, doc.getFriendPushTimesTamp().getNotificaitonCTime());

        new NoticeSyncThread(Long.MAX_VALUE, null, doc, context).run(); // nothing newer: no second fetch
        notices.markRecentRead();
        assertEquals(1, notices.getRecentNotices().size());
        assertEquals(0, notices.getRecentUnreadCount());
    }

    @Test
    public void aFullFriendSyncWithNoFriendsLetsTheNextSyncRun() throws Exception {
        TestUser.signUp("Ann", true);
        AppRunner.launch();
        AddressBookDoc doc = AppApplication.getInstance(context).getAddressBookDoc();
        new FriendSync(null, true, doc, context).run(); // as after signing in: no friends yet
        assertEquals(0, doc.getQueueJ().size());
    }

    @Test
    public void theBlockListAndConfigsStillAnswerAfterASignOut() throws Exception {
        AppRunner.device();
        assertFalse(BlockContactDBService.getInstance(4242, context).isBlocked(7));
        assertNull(MessageConfigDBService.getInstance(4242, context).getMessageConfig(1));
        ProviderInitializer.initProviders(); // what signing out does
        assertFalse(BlockContactDBService.getInstance(4343, context).isBlocked(7));
        assertNull(MessageConfigDBService.getInstance(4343, context).getMessageConfig(1));
    }

    @Test
    public void contactsKeepTheirKindsAndUnsentFeedsWait() throws Exception {
        AppRunner.device();
        ContactDao contacts = ContactDao.getInstance(4242, context);
        Contact self = new Contact();
        self.setUid(4242);
        self.setFinalName("Me");
        contacts.replaceSelf(new DBContact(0, self));
        Contact friend = new Contact();
        friend.setUid(7);
        friend.setFinalName("Bo");
        contacts.saveContact(new DBContact(7, friend));
        Contact blocked = new Contact();
        blocked.setUid(7);
        blocked.setFinalName("Bo blocked");
        contacts.saveBlocked(new DBContact(7, blocked)); // a friend's row stays as it is
        contacts.saveBlocked(new DBContact(8, blocked));

        assertEquals("Me", contacts.findSelfContact().getContact().getFinalName());
        assertEquals("Bo", contacts.findById(7).getContact().getFinalName());
        assertTrue(contacts.isFriend(7));
        assertFalse(contacts.isFriend(8));
        assertEquals(1, contacts.findAllContacts().size());
        contacts.deleteAllContacts();
        assertNull(contacts.findById(7));
        assertTrue(contacts.exists(8));
        assertEquals("Me", contacts.findSelfContact().getContact().getFinalName());

        UnSendFeedDBService2 unsent = UnSendFeedDBService2.getInstance(4242, context);
        for (String text : Arrays.asList("first", "second")) {
            FeedItem feed = new FeedItem();
            feed.setSourceName(text);
            UnSendFeedInfo info = new UnSendFeedInfo();
            info.setFeed(feed);
            unsent.saveUnSendFeed(info);
        }
        List<PendingFeedRecord> waiting = unsent.getUnSendFeeds();
        assertEquals(2, waiting.size());
        unsent.deleteUnSendFeed(waiting.get(0).getId());
        assertEquals(1, unsent.getUnSendFeedInfos().size());

        SchoolDBService schools = SchoolDBService.getInstance(context); // copied from the assets
        assertEquals(5, schools.getCount());
        assertEquals("Hillside College", schools.getSchoolById(2).getTitle());
        assertEquals(2, schools.getSchoolByName("Hillside College").getVersion());
        assertEquals(2, schools.getSchoolsByIds(Arrays.asList(1, 3)).size());
        assertNull(schools.getSchoolsByIds(Arrays.<Integer>asList()));
    }
}
