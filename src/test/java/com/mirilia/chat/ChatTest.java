package com.mirilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.message.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat over the chat socket: the signed-in user and a second user on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatWithAFriend() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        TestUser.signUp("Ann", true);
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob")) {
            Activity main = AppRunner.launch();
            // assertTrue(main.getClass().getName(), main instanceof MainActivity);
            startServices();
            Intent open = new Intent(main, MessageDetailActivity.class);
            open.putExtra("uid", String.valueOf(bob.uid));
            open.putExtra("name", "Bob");
            open.putExtra("headpic", "");
            Activity chat = AppRunner.follow(AppRunner.start(open));
            ((EditText) chat.findViewById(R.id.contact_input_text)).setText("hello Bob");
            chat.findViewById(R.id.send_btn).performClick();
            AppRunner.follow(chat);
            ChatPeer.Received got = peer.next(10);
            assertNotNull(got);
            assertEquals("hello Bob", got.content.getString("msg"));
        }
    }

    /** Creates the services the app asked to start, as the device would. */
    static void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, next).create().startCommand(0, 1);
        }
    }
}
