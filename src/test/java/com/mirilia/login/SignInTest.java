package com.mirilia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.login.GuideActivity;
import com.mirilia.views.activities.login.PhoneNubmerLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a registered user signs in with phone number and password from the guide. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Registered on the server, but not signed in on this device. */
    static AccountRequest registeredElsewhere(boolean complete) throws Exception {
        AppRunner.device();
        AccountRequest user = TestUser.signUp("Bo", complete);
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(user.uid);
        return user;
    }

    /** From the start: the guide's phone-number entry. */
    static Activity phoneLogin() throws Exception {
        Activity guide = AppRunner.launch();
        assertTrue(guide.getClass().getName(), guide instanceof GuideActivity);
        guide.findViewById(R.id.infomation).performClick();
        Activity screen = AppRunner.follow(guide);
        assertTrue(screen.getClass().getName(), screen instanceof PhoneNubmerLoginActivity);
        return screen;
    }

    static Activity signIn(Activity screen, String phone, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.passfeedid)).setText(phone);
        ((EditText) screen.findViewById(R.id.pwd)).setText(password);
        screen.findViewById(R.id.t_login_button).performClick();
        return AppRunner.follow(screen);
    }

    @Test
    public void registeredUserSignsInWithPhoneAndPassword() throws Exception {
        AccountRequest user = registeredElsewhere(true);
        Activity screen = signIn(phoneLogin(), user.phoneNumber, TestUser.PASSWORD);
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
    }

    @Test
    public void emptyPhoneAndShortPasswordAreCaughtBeforeAnyRequest() throws Exception {
        Activity login = phoneLogin();
        Activity screen = signIn(login, "", TestUser.PASSWORD);
        assertEquals(login.getString(R.string.phone_login_phone_invalid), ShadowToast.getTextOfLatestToast());
        screen = signIn(screen, TestUser.newPhone(), "12345");
        assertEquals(login.getString(R.string.phone_login_password_short), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.getClass().getName(), screen instanceof PhoneNubmerLoginActivity);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        AccountRequest user = registeredElsewhere(true);
        Activity login = phoneLogin();
        Activity screen = signIn(login, user.phoneNumber, "wrong-pass");
        assertTrue(screen.getClass().getName(), screen instanceof PhoneNubmerLoginActivity);
        assertEquals(login.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
    }
}
