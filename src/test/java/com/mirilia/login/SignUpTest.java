package com.mirilia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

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


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: a new user registers by phone number with a profile; an unfinished profile is completed. */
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
        ((kankan.wheel.dialog.DateWheelDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        screen.findViewById(R.id.register_gender_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) screen.findViewById(R.id.register_register_desription_input)).setText("hello");
        screen.findViewById(R.id.save_text).performClick();
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
        Contact self = ServerApi.getUserInfoBeta(AccountDBService.getInstance(screen).getDefaultAccount().getUid(), "", screen).getContact();
        assertEquals("Cleo", self.getFinalName());
        assertEquals(1, self.getGender());
        assertNotNull(self.getBirthDate());
        assertEquals("hello", self.getDescription());
    }

    @Test
    public void backThenStayingKeepsTheChosenPhotoDrawable() throws Exception {
        AppRunner.device();
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.findViewById(R.id.register_gallery_text).performClick();
        AppRunner.pickAndCrop(screen);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView head = screen.findViewById(R.id.register_head_image);
        assertNotNull(head.getDrawable());
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick(); // "no": stay
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap();
        assertTrue("the photo still shown was recycled", !shown.isRecycled());
    }

    @Test
    public void unfinishedProfileIsCompletedThenMainScreen() throws Exception {
        TestUser.signUp("Cleo", false);
        Activity info = AppRunner.launch();
        assertTrue(info.getClass().getName(), info instanceof RegisterInfoActivity);
        info.findViewById(R.id.save_text).performClick();
        assertEquals(info.getString(R.string.register_info_null_error), ShadowToast.getTextOfLatestToast());

        ((EditText) info.findViewById(R.id.editText)).setText("Cleo");
        // avatar: the gallery picks a picture, the crop screen hands back its output
        while (shadowOf(info).getNextStartedActivityForResult() != null) {
            // screens started before this one
        }
        info.findViewById(R.id.photo_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second_choice).performClick();
        AppRunner.pickAndCrop(info);
        // birthday in the wheel dialog
        info.findViewById(R.id.bodayView).performClick();
        kankan.wheel.dialog.DateWheelDialog wheel = (kankan.wheel.dialog.DateWheelDialog) ShadowDialog.getLatestDialog();
        wheel.confirmButton.performClick();
        // gender
        info.findViewById(R.id.genderLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // occupation screen
        info.findViewById(R.id.occupationLayout).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult occupationStart = shadowOf(info).getNextStartedActivityForResult();
        Activity occupation = Robolectric.buildActivity(OccupationActivity.class, occupationStart.intent).setup().get();
        ListView industries = occupation.findViewById(R.id.industry_list);
        industries.performItemClick(industries.getChildAt(2), 2, 2);
        occupation.findViewById(R.id.ok).performClick();
        shadowOf(info).receiveResult(occupationStart.intent, Activity.RESULT_OK, null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the picker, crop and occupation screens, answered above
        }
        info.findViewById(R.id.save_text).performClick();
        Activity screen = AppRunner.follow(info);
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
    }
}
