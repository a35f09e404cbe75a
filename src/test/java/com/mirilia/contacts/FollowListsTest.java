package com.mirilia.contacts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.utils.ContactOpener;
import com.mirilia.views.activities.contacts.ContactsInfoActivity;
import com.mirilia.views.activities.contacts.FollowersActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Followers and following: the lists the profile tab opens, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    /** One command sent to the server stand-in in another user's session (that user's own phone). */
    static JSONObject send(AccountRequest user, String name, JSONObject body) throws Exception {
        JSONObject request = new JSONObject().put("Protocol", "11").put("SessionId", user.sessionId)
                .put("Command", new JSONObject().put(name, body));
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("mirilia.server.port", "8765") + "/").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("Command").getJSONObject(name);
        }
    }

    /** A user registered on the server, not signed in on this device. */
    static AccountRequest someoneElse(String name) throws Exception {
        AppRunner.device(); // a fresh device for this test: no singletons of an earlier one
        AccountRequest user = TestUser.signUp(name, true);
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(user.uid);
        return user;
    }

    static void follow(AccountRequest who, int whom) throws Exception {
        send(who, "ADDFRIEND_BETA", new JSONObject().put("FriendList",
                new JSONArray().put(new JSONObject().put("Fuid", whom).put("AllowMyFeed", 1))));
    }

    @Test
    public void followerIsListedOnTheFollowersScreen() throws Exception {
        AccountRequest bob = someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        follow(bob, ann.uid);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        main.findViewById(R.id.icon_setting).performClick();
        AppRunner.follow(main);
        main.findViewById(R.id.fragment_personal_followers_layout).performClick();
        Activity followers = AppRunner.follow(main);
        assertTrue(followers.getClass().getName(), followers instanceof FollowersActivity);
        assertTrue(AppRunner.visibleTexts(followers).toString(), AppRunner.visibleTexts(followers).contains("Bob"));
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
