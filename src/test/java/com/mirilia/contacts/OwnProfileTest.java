package com.mirilia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.ContactOpener;
import com.mirilia.views.activities.contacts.AccountInfoActivity;
import com.mirilia.views.activities.contacts.AccountSettingsActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Own profile: AccountInfoActivity with ContactInfoFragment, and a new avatar through the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

    @Test
    public void ownProfileOpensSettingsWhereACroppedAvatarIsSaved() throws Exception {
        AccountRequest ann = TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        new ContactOpener(main, ann.uid, "Ann", "head.jpg").openContactInfo(); // a tap on one's own name
        Activity info = AppRunner.follow(main);
        assertTrue(info.getClass().getName(), info instanceof AccountInfoActivity);
        assertTrue(AppRunner.visibleTexts(info).toString(), AppRunner.visibleTexts(info).contains("Ann"));

        info.findViewById(R.id.avatar_image).performClick();
        Activity settings = AppRunner.follow(info);
        assertTrue(settings.getClass().getName(), settings instanceof AccountSettingsActivity);
        while (shadowOf(settings).getNextStartedActivityForResult() != null) {
            // the settings screen itself
        }
        settings.findViewById(R.id.accountsettings_input_headPic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second_choice).performClick();
        AppRunner.pickAndCrop(settings);
        AppRunner.follow(settings); // the upload and the head-picture moment
        settings.findViewById(R.id.main_topbar_center).performClick();
        AppRunner.follow(settings);
        assertTrue(settings.isFinishing());
        String headPic = ServerApi.getUserInfoBeta(ann.uid, "", settings).getContact().getHeadPic();
        assertNotEquals("head.jpg", headPic);
        assertTrue(headPic, headPic.endsWith(".jpg"));
    }

    @Test
    public void ownRowIsKeptApartFromFriendsAndReplaced() throws Exception {
        AppRunner.device();
        ContactDao dao = ContactDao.getInstance(4242, RuntimeEnvironment.getApplication());
        try {
            dao.saveContact(new DBContact(0, contact(4242, "Ann"))); // as the sign-in handlers save it
            dao.saveContact(new DBContact(77, contact(77, "Bob")));
            assertEquals("Ann", dao.findSelfContact().getContact().getFinalName());
            assertEquals(1, dao.findAllContacts().size());
            dao.replaceSelf(new DBContact(0, contact(4242, "Bea"))); // as a profile save does
            assertEquals("Bea", dao.findSelfContact().getContact().getFinalName());
        } finally {
            ContactDao.release();
        }
    }

    static Contact contact(int uid, String name) {
        Contact contact = new Contact();
        contact.setUid(uid);
        contact.setFinalName(name);
        return contact;
    }
}
