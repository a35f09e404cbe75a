package com.mirilia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirilia.R;
import com.mirilia.api.ServerApi;
import com.mirilia.provider.AccountDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.login.OthrerLoingDialogActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the server says the session is taken; signing out clears the account and restarts. */
@RunWith(RobolectricTestRunner.class)
public class SignedOutElsewhereTest {

    /** Another device ends this session on the server. */
    static void endSession(String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("mirilia.server.port", "8765") + "/").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"SessionId\":\"" + token + "\",\"Command\":{\"LOGOUT\":{}}}").getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().close();
    }

    @Test
    public void sessionTakenShowsTheDialogAndSignOutReturnsToStart() throws Exception {
        AppRunner.device();
        TestUser.signUp("Dee", true);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        endSession(AppConfig.currentToken);
        // the app's next request hears that the session is gone
        Thread request = new Thread(() -> ServerApi.getUserInfoBeta(AppConfig.currentUser.getUid(), "", main));
        request.start();
        request.join();
        Activity screen = AppRunner.follow(main);
        assertTrue(screen.getClass().getName(), screen instanceof OthrerLoingDialogActivity);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            screen.findViewById(R.id.exit_btn).performClick();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertNull(AccountDBService.getInstance(RuntimeEnvironment.getApplication()).getDefaultAccount());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mirilia.action.FeedLoginAnim", next.getAction());
    }
}
