package com.mirilia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        File picture = new File(settings.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = null;
        for (int i = 0; i < 100 && crop == null; i++) { // the picture loads, then the crop screen starts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            ShadowActivity.IntentForResult next = shadowOf(settings).getNextStartedActivityForResult();
            crop = next == null ? null : next.intent;
        }
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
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
