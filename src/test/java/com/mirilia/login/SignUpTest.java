package com.mirilia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.AccountDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.contacts.OccupationActivity;
import com.mirilia.views.activities.login.PhoneNubmerRegisterActivity;
import com.mirilia.views.activities.login.RegisterInfoActivity;
import com.mirilia.views.activities.login.RegisterSMSActivity;
import com.mirilia.views.activities.login.RegisterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: a new user registers by phone number and fills the profile. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void newUserRegistersByPhone() throws Exception {
        Activity login = SignInTest.phoneLogin();
        login.findViewById(R.id.t_signup_button).performClick();
        Activity screen = AppRunner.follow(login);
        assertTrue(screen.getClass().getName(), screen instanceof PhoneNubmerRegisterActivity);
        String phone = TestUser.newPhone();
        ((EditText) screen.findViewById(R.id.input_phone_input)).setText(phone);
        screen.findViewById(R.id.button_selectcountry_button).performClick();
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof RegisterSMSActivity);
        String code = TestUser.smsCode(phone);
        EditText input = screen.findViewById(R.id.code_input);
        input.setText(code.equals("0000") ? "1111" : "0000");
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof RegisterSMSActivity);
        assertEquals(screen.getString(R.string.input_code_error), ShadowToast.getTextOfLatestToast());
        input.setText(code);
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof RegisterActivity);

        ((EditText) screen.findViewById(R.id.register_name_editext)).setText("Cleo");
        screen.findViewById(R.id.register_birthday_layout).performClick();
        ((kankan.wheel.a.c) ShadowDialog.getLatestDialog()).d.performClick();
        screen.findViewById(R.id.register_gender_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) screen.findViewById(R.id.register_register_desription_input)).setText("hello");
        screen.findViewById(R.id.save_text).performClick();
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
        Contact self = ServerApi.getUserInfoBeta(AccountDBService.getInstance(screen).getDefaultAccount().getUid(), "", screen).getContact();
        assertEquals(1, self.getGender());
        assertEquals("hello", self.getDescription());
    }
}
