package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.activity.ChatRoomActivity;
import com.mirilia.activity.ShowChatroomImageActivity;
import com.mirilia.api.AccountRequest;
import com.mirilia.common.addressbook.model.ChatMessage;
import com.mirilia.common.service.ChatRoomMessageService;
import com.mirilia.message.constant.MessageType;
import com.mirilia.message.util.AudioController;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/** The older version's chat room: one room on the server stand-in, shared by every signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private ServiceController<ChatRoomMessageService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void sendsToTheRoomAndReceivesAnotherUsersMessage() throws Exception {
        AccountRequest guest = TestUser.signUp("Guest", true);
        room(guest, "INROOM", new JSONObject());
        AccountRequest me = TestUser.signUp("Roomer", true);
        ChatRoomActivity chat = openRoom();
        assertTrue("the service entered the room", waitFor(this::inRoom));

        ((EditText) chat.findViewById(R.id.chatroom_input)).setText("hello room");
        chat.findViewById(R.id.chatroom_send).performClick();
        room(guest, "SENDMSG", new JSONObject().put("MsgId", "g1").put("Content", "hi from Guest").put("Name", "Guest"));

        assertTrue("my message came back from the room and the guest's arrived", waitFor(() -> find(chat, "hello room") != null
                && find(chat, "hello room").getStatus() == 1 && find(chat, "hi from Guest") != null));
        assertTrue(AppRunner.visibleTexts(chat).toString(), AppRunner.visibleTexts(chat).contains("hi from Guest"));

        JSONArray held = room(guest, "GETMSG", new JSONObject()).getJSONArray("Msgs");
        assertEquals("the room holds it", "hello room", mine(held, me).getJSONObject(0).getString("Content"));
    }

    @Test
    public void sendsAPictureAndAVoiceClipAndOpensAReceivedPicture() throws Exception {
        AccountRequest guest = TestUser.signUp("Guest", true);
        room(guest, "INROOM", new JSONObject());
        AccountRequest me = TestUser.signUp("Roomer", true);
        ChatRoomActivity chat = openRoom();
        assertTrue(waitFor(this::inRoom));

        // a picture from the album, through the panel's pictures tab and the confirmation screen
        chat.findViewById(R.id.chatroom_emoji_toggle).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.chatroom_tab_pictures).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.chatroom_image_tab).getVisibility());
        panel.findViewById(R.id.chatroom_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(chat.getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity confirm = AppRunner.follow(chat);
        confirm.findViewById(R.id.submitButton3).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(asked.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        // a voice clip: tap to talk, tap again to send
        chat.findViewById(R.id.chatroom_record).performClick();
        java.lang.reflect.Field recording = ChatRoomActivity.class.getDeclaredField("audioController");
        recording.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream(((AudioController) recording.get(chat)).getFile())) {
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        chat.findViewById(R.id.chatroom_record).performClick();

        JSONArray held = new JSONArray();
        for (int i = 0; i < 100 && held.length() < 2; i++) {
            JSONArray got = mine(room(guest, "GETMSG", new JSONObject()).getJSONArray("Msgs"), me);
            for (int k = 0; k < got.length(); k++) {
                held.put(got.getJSONObject(k));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(100);
        }
        // the two go up on their own threads, so either may reach the room first
        assertEquals(2, held.length());
        int picture = held.getJSONObject(0).getInt("Type") == MessageType.PICTURE.intValue() ? 0 : 1;
        assertEquals(MessageType.PICTURE.intValue(), held.getJSONObject(picture).getInt("Type"));
        assertEquals(MessageType.VOICE.intValue(), held.getJSONObject(1 - picture).getInt("Type"));
        for (int k = 0; k < 2; k++) {
            URL file = new URL(AppConfig.buildImageUrl(held.getJSONObject(k).getString("Content")));
            assertEquals("the file is stored", 200, ((HttpURLConnection) file.openConnection()).getResponseCode());
        }

        // the guest's picture opens full screen
        String name = held.getJSONObject(picture).getString("Content");
        room(guest, "SENDMSG", new JSONObject().put("MsgId", "g2").put("Content", name)
                .put("Type", MessageType.PICTURE.intValue()).put("Name", "Guest"));
        assertTrue(waitFor(() -> find(chat, name) != null && find(chat, name).isReceived()));
        row(chat, find(chat, name)).findViewById(R.id.chatroom_item_picture).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowChatroomImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(AppConfig.buildImageUrl(name), open.getStringArrayListExtra("picUrlList").get(0));
        assertTrue(AppRunner.start(open) instanceof ShowChatroomImageActivity);
    }

    @Test
    public void aMessageMadeOfflineFailsAndIsSentAgain() throws Exception {
        TestUser.signUp("Roomer", true);
        ChatRoomActivity chat = openRoom();
        assertTrue(waitFor(this::inRoom));
        ConnectivityManager net = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        ((EditText) chat.findViewById(R.id.chatroom_input)).setText("anyone?");
        chat.findViewById(R.id.chatroom_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatMessage failed = find(chat, "anyone?");
        assertEquals(-1, failed.getStatus());
        View retry = row(chat, failed).findViewById(R.id.chatroom_item_retry);

        shadowOf(net).setActiveNetworkInfo(online);
        retry.performClick();
        assertTrue("sent again and echoed by the room", waitFor(() -> failed.getStatus() == 1));
    }

    @Test
    public void aHalfTypedMessageStaysWhenTheRoomShowsAgain() throws Exception {
        TestUser.signUp("Roomer", true);
        ChatRoomActivity chat = openRoom();
        EditText input = chat.findViewById(R.id.chatroom_input);
        input.setText("half typed");
        AppRunner.resume(chat);
        assertEquals("half typed", input.getText().toString());
    }

    @Test
    public void signingOutLeavesTheRoom() throws Exception {
        AccountRequest me = TestUser.signUp("Roomer", true);
        ChatRoomActivity chat = openRoom();
        assertTrue(waitFor(this::inRoom));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.outroom"));
        assertTrue("the screen closes once the room lets the user go", waitFor(chat::isFinishing));
        assertEquals("no longer in the room", 0, room(me, "GETMSG", new JSONObject()).getInt("Result"));
    }

    /** Signs in with the saved account, opens the chat room and starts the service it asks for. */
    private ChatRoomActivity openRoom() throws Exception {
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // the main screen's own services are not needed here
        }
        ChatRoomActivity chat = (ChatRoomActivity) AppRunner.start(new Intent(app, ChatRoomActivity.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChatRoomMessageService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(ChatRoomMessageService.class, started).create().startCommand(0, 1);
        return chat;
    }

    private boolean inRoom() throws Exception {
        java.lang.reflect.Field field = ChatRoomMessageService.class.getDeclaredField("inRoom");
        field.setAccessible(true);
        return field.getBoolean(service.get());
    }

    /** One room command sent in another user's session; its answer. */
    private static JSONObject room(AccountRequest user, String name, JSONObject fields) throws Exception {
        JSONObject body = new JSONObject().put("order", new JSONArray().put(name))
                .put("cmd", new JSONObject().put(name, fields));
        return TestUser.send(user, "CHATROOM", body).getJSONObject("cmd").getJSONObject(name);
    }

    /** The messages of this user among those the room gave. */
    private static JSONArray mine(JSONArray msgs, AccountRequest me) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < msgs.length(); i++) {
            if (msgs.getJSONObject(i).getInt("Uid") == me.uid) {
                out.put(msgs.getJSONObject(i));
            }
        }
        return out;
    }

    private static ChatMessage find(ChatRoomActivity chat, String content) {
        ListView list = chat.findViewById(R.id.chatroom_message_list);
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            ChatMessage m = (ChatMessage) list.getAdapter().getItem(i);
            if (content.equals(m.getContent())) {
                return m;
            }
        }
        return null;
    }

    private static View row(ChatRoomActivity chat, ChatMessage message) {
        ListView list = chat.findViewById(R.id.chatroom_message_list);
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewById(message.getMessageId().hashCode());
    }

    /** Runs the main looper while the room's threads work, until the check holds (false after 20 s). */
    private static boolean waitFor(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (check.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
