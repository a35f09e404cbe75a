package com.mirilia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.api.ServerApi;
import com.mirilia.application.AppApplication;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.contacts.AccountSettingsActivity;
import com.mirilia.views.activities.contacts.FacebookSyncEducationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Own profile: the settings screen from the main screen's profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @Test
    public void nicknameIsSavedAndComesBackFromServer() throws Exception {
        TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        main.findViewById(R.id.icon_setting).performClick();
        AppRunner.follow(main);
        main.findViewById(R.id.fragment_personal_accunt_layout).performClick();
        Activity settings = AppRunner.follow(main);
        assertTrue(settings.getClass().getName(), settings instanceof AccountSettingsActivity);

        EditText name = settings.findViewById(R.id.accountsettings_input_name);
        assertEquals("Ann", name.getText().toString());
        name.setText("  ");
        settings.findViewById(R.id.main_topbar_center).performClick();
        assertEquals(settings.getString(R.string.no_null_name), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.accountsettings_profile_school).performClick();
        Activity school = AppRunner.follow(settings);
        assertTrue(school.getClass().getName(), school instanceof FacebookSyncEducationActivity);
        school.findViewById(R.id.facebook_sync_school_row).performClick(); // no Facebook sign-in here
        AppRunner.follow(school);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        school.onBackPressed();
        AppRunner.follow(school);

        name.setText("Bea");
        settings.findViewById(R.id.main_topbar_center).performClick();
        AppRunner.follow(settings);
        assertTrue(settings.isFinishing());
        int uid = AppApplication.getInstance(settings).getAddressBookDoc().getContact().getUid();
        assertEquals("Bea", ServerApi.getUserInfoBeta(uid, "", settings).getContact().getFinalName());
    }
}
