package com.mirilia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.login.OthrerLoingDialogActivity;

import java.security.Permission;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the account signs in on another phone; this one is told so, and signing out clears the account and restarts. */
@RunWith(RobolectricTestRunner.class)
public class SignedOutElsewhereTest {

    @Test
    public void signInElsewhereShowsTheDialogAndSignOutReturnsToStart() throws Exception {
        AppRunner.device();
        AccountRequest user = TestUser.signUp("Dee", true);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        main.findViewById(R.id.icon_setting).performClick();
        AppRunner.follow(main);
        AccountRequest otherPhone = new AccountRequest(); // no session yet
        assertEquals("1", TestUser.send(otherPhone, "LOGIN", new JSONObject().put("LoginId", user.phoneNumber)
                .put("Password", AppUtils.md5(TestUser.PASSWORD))).getString("Result"));
        main.findViewById(R.id.fragment_personal_followers_layout).performClick();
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
