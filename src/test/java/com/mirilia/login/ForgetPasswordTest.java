package com.mirilia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.login.ForgetPasswordMiriliaIDActivity;
import com.mirilia.views.activities.login.ForgetPasswordVerificationCodeActivity;
import com.mirilia.views.activities.login.ForgetVerificationCodeActivity;
import com.mirilia.views.activities.login.ForgetPwdSMSActivity;
import com.mirilia.views.activities.login.ForgetSetPassword;
import com.mirilia.views.activities.login.PhoneNubmerLoginActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: a forgotten password is reset by SMS code; the new password then signs in; or a code signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /** The reset code the server stand-in sent to this phone. */
    static String resetCode(String phone) throws Exception {
        URL url = new URL("http://127.0.0.1:" + System.getProperty("mirilia.server.port", "8765")
                + "/stub/code?key=pw:" + phone);
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).getString("code");
        }
    }

    @Test
    public void passwordResetBySmsCodeThenSignsIn() throws Exception {
        AccountRequest user = SignInTest.registeredElsewhere(true);
        Activity login = SignInTest.phoneLogin();
        login.findViewById(R.id.t_forget_password).performClick();
        Activity screen = AppRunner.follow(login);
        assertTrue(screen.getClass().getName(), screen instanceof ForgetPasswordMiriliaIDActivity);
        ((EditText) screen.findViewById(R.id.forget_phone_number)).setText(user.phoneNumber);
        screen.findViewById(R.id.t_begin_btn).performClick();
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof ForgetPwdSMSActivity);
        String code = resetCode(user.phoneNumber);
        ((EditText) screen.findViewById(R.id.code_input)).setText(code);
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof ForgetSetPassword);
        ((EditText) screen.findViewById(R.id.set_password_input)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.set_password_confirm)).setText("newpass1");
        screen.findViewById(R.id.set_password_submit).performClick();
        screen = AppRunner.follow(screen);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.positive_button).performClick();
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof PhoneNubmerLoginActivity);
        screen = SignInTest.signIn(screen, user.phoneNumber, "newpass1");
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
    }

    /** By account: nothing but the too-many-requests dialog opens this screen, so the test opens it. */
    @Test
    public void signInByCodeSentToTheAccountPhone() throws Exception {
        AccountRequest user = SignInTest.registeredElsewhere(true);
        Activity screen = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(),
                ForgetPasswordVerificationCodeActivity.class));
        ((EditText) screen.findViewById(R.id.forget_phone_number)).setText(user.phoneNumber);
        screen.findViewById(R.id.t_begin_btn).performClick();
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof ForgetVerificationCodeActivity);
        ((EditText) screen.findViewById(R.id.code_input)).setText(resetCode(user.phoneNumber));
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
    }
}
