package com.mirilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.ServerApi;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.notification.NotificationHelper;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.message.MessageDetailActivity;
import com.mirilia.views.activities.message.NoFlowerMsgNoticeActivity;
import com.mirilia.views.activities.message.OrderMessageNoticeActivity;
import com.mirilia.views.activities.message.SendMsgContactActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat over the chat socket: the signed-in user and a second user on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatWithAnotherUser() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest ann = TestUser.signUp("Ann", true);
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob")) {
            Activity chat = openChat(bob.uid, "Bob");
            EditText input = chat.findViewById(R.id.contact_input_text);

            input.setText("   ");
            chat.findViewById(R.id.send_btn).performClick();
            assertEquals(chat.getString(R.string.chat_empty_content), ShadowToast.getTextOfLatestToast());

            input.setText("hello Bob");
            chat.findViewById(R.id.send_btn).performClick();
            AppRunner.follow(chat);
            ChatPeer.Received got = peer.next(10);
            assertNotNull(got);
            assertEquals(ann.uid, got.from);
            assertEquals("hello Bob", got.content.getString("msg"));
            assertNull("an empty message is not sent", peer.next(1));

            peer.say(ann.uid, "hi Ann", "Bob");
            AppRunner.follow(chat);
            assertTrue(AppRunner.visibleTexts(chat).toString(), AppRunner.visibleTexts(chat).contains("hi Ann"));

            View reply = rowWithText((ListView) chat.findViewById(R.id.messageListView), "hi Ann");
            reply.findViewById(R.id.message_error_row).performLongClick();
            pick(chat, 0);
            ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("hi Ann", clip.getText().toString());
            reply.findViewById(R.id.message_error_row).performLongClick();
            pick(chat, 1);
            AppRunner.follow(chat);
            assertFalse(AppRunner.visibleTexts(chat).contains("hi Ann"));
        }
    }

    @Test
    public void aStrangersMessageIsListedAsANoticeAndOpensTheChat() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest ann = TestUser.signUp("Ann", true);
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob")) {
            Activity notices = strangersNotices(peer, ann);
            ListView list = notices.findViewById(R.id.no_flower_msg_list_view);
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(list.getChildAt(0), 0, 0);
            Activity chat = AppRunner.follow(notices);
            assertTrue(chat instanceof MessageDetailActivity);
            assertTrue(AppRunner.visibleTexts(chat).contains("who is this?"));
        }
    }

    /** "Mark as read" keeps a stranger's conversation; "Clear history" deletes it. */
    @Test
    public void markingAStrangersNoticeReadKeepsItAndClearingHistoryDeletesIt() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest ann = TestUser.signUp("Ann", true);
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob")) {
            Activity notices = strangersNotices(peer, ann);
            ListView list = notices.findViewById(R.id.no_flower_msg_list_view);
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            pick(notices, 0); // mark as read
            assertEquals(1, list.getAdapter().getCount());
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            pick(notices, 1); // clear history
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    /** The open chat shows a new message after another screen covered it and closed again. */
    @Test
    public void theChatShowsNewMessagesAfterItShowsAgain() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest ann = TestUser.signUp("Ann", true);
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob")) {
            signIn();
            Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                    .putExtra("uid", String.valueOf(bob.uid)).putExtra("name", "Bob").putExtra("headpic", "")
                    .putExtra("showDistance", true); // as a profile's message button opens it
            Activity chat = AppRunner.resume(AppRunner.follow(AppRunner.start(open)));
            peer.say(ann.uid, "still there?", "Bob");
            AppRunner.follow(chat);
            assertTrue(AppRunner.visibleTexts(chat).contains("still there?"));
        }
    }

    @Test
    public void theMessageNotificationOpensTheSendersChat() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest carl = TestUser.signUp("Carl", true);
        AccountRequest ann = TestUser.signUp("Ann", true);
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob"); ChatPeer other = ChatPeer.connect(carl.uid, "Carl")) {
            Activity main = signIn();
            // a picture and a voice clip read as such; two senders open the messages tab
            String picture = main.getString(R.string.message_type_picture_title);
            String voice = main.getString(R.string.message_type_voice_title);
            peer.say(ann.uid, "1", "", "a1.jpg", "Bob");
            Notification shown = waitForNotification(1);
            assertEquals(picture, shown.tickerText.toString());
            assertEquals(picture, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            other.say(ann.uid, "2", "3", "v1.amr", "Carl");
            shown = waitForNotification(2);
            assertEquals(voice, shown.tickerText.toString());
            CharSequence[] lines = shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            assertEquals("Carl:" + voice + ", Bob:" + picture, android.text.TextUtils.join(", ", lines));
            ListView conversations = tap(shown).findViewById(R.id.emptyList);
            assertTrue(AppRunnerTexts.of(rowWithText(conversations, "Bob")).contains(picture));
            assertTrue(AppRunnerTexts.of(rowWithText(conversations, "Carl")).contains(voice));

            peer.say(ann.uid, "see you at eight", "Bob");
            Activity chat = tap(waitForNotification(1));
            assertTrue(chat.getClass().getName(), chat instanceof MessageDetailActivity);
            List<String> texts = AppRunner.visibleTexts(chat);
            assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("see you at eight"));
        }
    }

    /** Taps the notification: the screen its intent opens, as the device resolves it. */
    static Activity tap(Notification shown) throws Exception {
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, 0).activityInfo;
        return AppRunner.follow(AppRunner.start(tap.setClassName(target.packageName, target.name)));
    }

    @Test
    public void newConversationByChoosingAFriend() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest ann = TestUser.signUp("Ann", true);
        com.mirilia.model.contacts.Contact friend = new com.mirilia.model.contacts.Contact();
        friend.setUid(bob.uid);
        ServerApi.addFriends(ann.uid, "", java.util.Collections.singletonList(friend));
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob")) {
            signIn();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMsgContactActivity.class);
            intent.putExtra("num", AppConfig.MAX_SELECT_CONTACT_NUM);
            intent.putExtra("select_mode", 7);
            intent.putExtra("from_type", 2);
            Activity pick = AppRunner.follow(AppRunner.start(intent));
            ListView list = pick.findViewById(R.id.choice_contacts_list);
            int row = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof com.mirilia.model.contacts.Contact
                        && ((com.mirilia.model.contacts.Contact) item).getUid() == bob.uid) {
                    row = i;
                }
            }
            assertTrue("the friend is listed", row >= 0);
            shadowOf(list).performItemClick(row);
            Activity chat = AppRunner.follow(pick);
            assertTrue(chat instanceof MessageDetailActivity);
            ((EditText) chat.findViewById(R.id.contact_input_text)).setText("hi friend");
            chat.findViewById(R.id.send_btn).performClick();
            AppRunner.follow(chat);
            ChatPeer.Received got = peer.next(10);
            assertNotNull(got);
            assertEquals("hi friend", got.content.getString("msg"));
        }
    }

    @Test
    public void aMessageThatFailedIsMarkedAndResentAndOlderOnesLoadAgain() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountRequest ann = TestUser.signUp("Ann", true);
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob")) {
            Activity chat = openChat(bob.uid, "Bob");
            for (int i = 1; i <= 20; i++) {
                peer.say(ann.uid, "old " + i, "Bob");
            }
            AppRunner.follow(chat);

            android.net.ConnectivityManager net = (android.net.ConnectivityManager) chat
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo online = net.getActiveNetworkInfo();
            shadowOf(net).setActiveNetworkInfo(null);
            ((EditText) chat.findViewById(R.id.contact_input_text)).setText("are you there?");
            chat.findViewById(R.id.send_btn).performClick();
            AppRunner.follow(chat);
            assertNull("nothing goes out offline", peer.next(1));
            View failed = failedMark(rowWithText((ListView) chat.findViewById(R.id.messageListView), "are you there?"));
            assertNotNull("the message is marked as failed", failed);

            shadowOf(net).setActiveNetworkInfo(online);
            failed.performClick();
            pick(chat, 0); // send again
            ChatPeer.Received again = peer.next(10);
            assertNotNull(again);
            assertEquals("are you there?", again.content.getString("msg"));
            AppRunner.follow(chat);
            ListView messages = chat.findViewById(R.id.messageListView);
            messages.setSelection(messages.getAdapter().getCount() - 1);
            AppRunner.follow(chat);
            View sent = rowWithText(messages, "are you there?");
            assertNull("no longer marked", failedMark(sent));
            assertTrue(AppRunnerTexts.of(sent).toString(), AppRunnerTexts.of(sent).contains(chat.getString(R.string.received)));

            chat.finish();
            Activity reopened = openChat(bob.uid, "Bob");
            ListView list = reopened.findViewById(R.id.messageListView);
            assertEquals("the stored conversation loads again", 21, list.getAdapter().getCount());
            list.setSelection(20);
            AppRunner.follow(reopened);
            assertFalse(AppRunner.visibleTexts(reopened).contains("old 1"));
            list.setSelection(0); // scrolled back to the start
            AppRunner.follow(reopened);
            assertTrue(AppRunner.visibleTexts(reopened).contains("old 1"));
        }
    }

    /** The failed mark of a message row: its status icon drawn as failed, which offers to send it again. */
    static View failedMark(View row) {
        if (row instanceof android.widget.ImageView && row.hasOnClickListeners()
                && ((android.widget.ImageView) row).getDrawable() != null
                && shadowOf(((android.widget.ImageView) row).getDrawable()).getCreatedFromResId()
                        == R.drawable.chatting_setmode_msg_send_fail_btn_normal) {
            return row;
        }
        if (row instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
                View found = failedMark(((android.view.ViewGroup) row).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An order the user placed comes back as an order notice, listed with its coupon code. */
    @Test
    public void anOrderNoticeIsListed() throws Exception {
        AccountRequest ann = TestUser.signUp("Ann", true);
        org.json.JSONObject order = new org.json.JSONObject().put("business_id", 102).put("act_price", "0")
                .put("Detail", new org.json.JSONObject().put("Goods", new org.json.JSONArray()
                        .put(new org.json.JSONObject().put("goods_id", 5003).put("goods_num", 1))));
        org.json.JSONObject placed = command(ann, "ADDBUSINESSCOUPON",
                new org.json.JSONObject().put("order", new org.json.JSONArray().put(order)));
        assertEquals(1, placed.getInt("Result"));
        signIn();
        com.mirilia.provider.NoticeDBService notices = com.mirilia.provider.NoticeDBService
                .getInstance(ann.uid, RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && notices.getType24Notices().isEmpty(); i++) {
            Thread.sleep(100);
        }
        Activity orders = AppRunner.follow(AppRunner.start(new Intent(RuntimeEnvironment.getApplication(),
                OrderMessageNoticeActivity.class)));
        ListView list = orders.findViewById(R.id.order_notice_list);
        assertEquals(1, list.getAdapter().getCount());
        List<String> texts = AppRunner.visibleTexts(orders);
        assertTrue(texts.toString(), texts.contains("Kowloon Coffee") && texts.contains("Pending"));
        assertFalse(orders.findViewById(R.id.coupon_empty_layout).isShown());
    }

    /** One command sent to the server stand-in in the user's session. */
    static org.json.JSONObject command(AccountRequest user, String name, org.json.JSONObject body) throws Exception {
        org.json.JSONObject request = new org.json.JSONObject().put("Protocol", "11").put("SessionId", user.sessionId)
                .put("Command", new org.json.JSONObject().put(name, body));
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + System.getProperty("mirilia.server.port", "8765") + "/").openConnection();
        http.setDoOutput(true);
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(request.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8")) {
            return new org.json.JSONObject(in.useDelimiter("\\A").next()).getJSONObject("Command").getJSONObject(name);
        }
    }

    /** The chat socket's address comes from the setting first, then from the server's domain list. */
    @Test
    public void theChatSocketIsTheMessageDomainOfTheServersList() throws Exception {
        TestUser.signUp("Ann", true);
        signIn();
        assertEquals("8766", AppConfig.activeDomain.getMessageDomain().getPort());
        com.mirilia.addressbook.AddressBookDoc doc = com.mirilia.application.AppApplication
                .getInstance(RuntimeEnvironment.getApplication()).getAddressBookDoc();
        new com.mirilia.service.sync.DomainSync(Long.MAX_VALUE, doc, RuntimeEnvironment.getApplication()).sync();
        assertTrue(AppConfig.domainList.get(0).getSpeed() > 0);
        assertTrue(AppConfig.activeDomain != AppConfig.defaultDomain);
        assertEquals("127.0.0.1", AppConfig.activeDomain.getMessageDomain().getHost());
        assertEquals("8766", AppConfig.activeDomain.getMessageDomain().getPort());
    }

    private static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<>();

    /** A fresh device: the app's singletons of an earlier test dropped before anyone signs up. */
    @Before
    public void device() throws Exception {
        AppRunner.device();
    }

    /** The services stop with the test, as with the app's process. */
    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : SERVICES) {
            service.destroy();
        }
        SERVICES.clear();
    }

    /** Starts the app with the saved account and the services it asks for, as the device would. */
    static Activity signIn() throws Exception {
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
            SERVICES.add(Robolectric.buildService(type, next).create().startCommand(0, 1));
        }
        Thread.sleep(1500);
        for (ServiceController<? extends Service> service : SERVICES) { // until the chat socket has registered the user
            if (service.get() instanceof com.mirilia.service.MessageService) {
                java.lang.reflect.Field field = com.mirilia.service.MessageService.class.getDeclaredField("connection");
                field.setAccessible(true);
                for (int i = 0; i < 100 && (field.get(service.get()) == null
                        || !((com.mirilia.message.protocol.MessageConnection) field.get(service.get())).isReplied()); i++) {
                    Thread.sleep(100);
                }
            }
        }
        return main;
    }

    /** The conversation screen as the messages tab opens it. */
    static Activity openChat(int uid, String name) throws Exception {
        Activity main = signIn();
        Intent open = new Intent(main, MessageDetailActivity.class);
        open.putExtra("uid", String.valueOf(uid));
        open.putExtra("name", name);
        open.putExtra("headpic", "");
        return AppRunner.follow(AppRunner.start(open));
    }

    /** Waits until the message notification (a message arrived while its chat was closed) counts this many messages. */
    static Notification waitForNotification(int messages) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100; i++) {
            Notification shown = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID);
            if (shown != null && shown.number == messages) {
                return shown;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message notification of " + messages + " messages");
    }

    static View rowWithText(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRunnerTexts.of(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Ann signs in, Bob, a stranger, writes to her, and she opens her notices from strangers. */
    private static Activity strangersNotices(ChatPeer peer, AccountRequest ann) throws Exception {
        signIn();
        peer.say(ann.uid, "who is this?", "Bob");
        waitForNotification(1);
        return AppRunner.follow(AppRunner.start(new Intent(RuntimeEnvironment.getApplication(),
                NoFlowerMsgNoticeActivity.class)));
    }

    static void pick(Activity activity, int which) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        shadowOf(items).performItemClick(which);
        AppRunner.follow(activity);
    }
}
