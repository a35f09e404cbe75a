package com.mirilia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.ServerApi;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.HeadDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.contacts.AccountSettingsActivity;
import com.mirilia.views.activities.contacts.FacebookSyncInterestActivity;
import com.mirilia.views.activities.contacts.FacebookSyncWorkActivity;
import com.mirilia.views.activities.contacts.InterestsActivity;
import com.mirilia.views.activities.contacts.OccupationActivity;
import com.mirilia.views.activities.contacts.SchoolActivity;
import com.mirilia.views.activities.login.RegisterInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Own profile, the rest of job 1: work and interests from the settings screen (the Facebook sync refuses here, so
 * they come from an earlier sync kept on the server); school, occupation and birthday on the profile screen a new
 * user completes. This version's settings screen has no birthday, region or occupation row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileExtrasTest {

    @Test
    public void workAndTrimmedInterestsAreSavedFromTheSettingsScreen() throws Exception {
        AccountRequest ann = TestUser.signUp("Ann", true);
        Contact self = ServerApi.getUserInfoBeta(ann.uid, "", RuntimeEnvironment.getApplication()).getContact();
        ContactProfileDetail work = new ContactProfileDetail();
        work.setBirthday("Acme"); // the employer's name
        work.setSchool("Engineer"); // the position's name
        self.setFacebookInfo(new FacebookInfo(work, null, likes("Hiking", "Chess", "Jazz"))); // an earlier sync
        ServerApi.editUserInfoBeta(self);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        Loop.start(); // the own profile sync brings the change in
        try {
            AddressBookDoc doc = AppApplication.getInstance(main).getAddressBookDoc();
            for (int i = 0; i < 100 && (doc.getContact().getFacebookInfo() == null
                    || doc.getContact().getFacebookInfo().getLikeList().isEmpty()); i++) {
                Thread.sleep(100);
            }
        } finally {
            Loop.stop();
        }
        main.findViewById(R.id.icon_setting).performClick();
        AppRunner.follow(main);
        main.findViewById(R.id.fragment_personal_accunt_layout).performClick();
        Activity settings = AppRunner.follow(main);
        assertTrue(settings.getClass().getName(), settings instanceof AccountSettingsActivity);
        assertTrue(AppRunner.visibleTexts(settings).containsAll(Arrays.asList("Acme, Engineer", "Hiking", "Chess", "Jazz")));

        settings.findViewById(R.id.accountsettings_profile_work).performClick();
        Activity workSync = AppRunner.follow(settings);
        assertTrue(workSync.getClass().getName(), workSync instanceof FacebookSyncWorkActivity);
        assertTrue(AppRunner.visibleTexts(workSync).contains(workSync.getString(R.string.sync_contact_allData)));
        workSync.findViewById(R.id.linear_facebook).performClick(); // no Facebook sign-in here
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        workSync.findViewById(R.id.txt_left).performClick();
        answer(settings, workSync);
        assertTrue(AppRunner.visibleTexts(settings).contains("Acme, Engineer"));

        settings.findViewById(R.id.accountsettings_profile_interests_layout).performClick();
        Activity sync = AppRunner.follow(settings);
        assertTrue(sync.getClass().getName(), sync instanceof FacebookSyncInterestActivity);
        assertTrue(AppRunner.visibleTexts(sync).containsAll(Arrays.asList("Hiking", "Chess", "Jazz")));
        sync.findViewById(R.id.linear_facebook).performClick(); // no Facebook sign-in here
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        sync.findViewById(R.id.txt_center).performClick();
        Activity edit = AppRunner.follow(sync);
        assertTrue(edit.getClass().getName(), edit instanceof InterestsActivity);
        ListView list = edit.findViewById(R.id.interest_list);
        assertEquals(3, list.getChildCount());
        check(list, 0);
        check(list, 1);
        check(list, 2); // refused: one interest must stay
        assertEquals(edit.getString(R.string.user_contacts_interests_activity_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(String.format(edit.getString(R.string.confirm_with_selected), 2),
                ((TextView) edit.findViewById(R.id.share)).getText().toString());
        edit.findViewById(R.id.clear_layout).performClick();
        AppRunner.follow(edit);
        assertEquals(1, list.getAdapter().getCount());
        edit.findViewById(R.id.share).performClick();
        answer(sync, edit);
        assertTrue(AppRunner.visibleTexts(sync).contains("Jazz"));
        assertFalse(AppRunner.visibleTexts(sync).contains("Chess"));

        sync.findViewById(R.id.txt_left).performClick();
        answer(settings, sync);
        assertTrue(AppRunner.visibleTexts(settings).contains("Jazz"));
        settings.findViewById(R.id.main_topbar_center).performClick();
        AppRunner.follow(settings);
        assertTrue(settings.isFinishing());
        FacebookInfo stored = ServerApi.getUserInfoBeta(ann.uid, "", settings).getContact().getFacebookInfo();
        assertEquals("Acme", stored.getWork().getBirthday());
        List<NameParts> saved = stored.getLikeList();
        assertEquals(1, saved.size());
        assertEquals("Jazz", saved.get(0).getMiddleName());
    }

    @Test
    public void schoolOccupationAndBirthdayAreSavedFromTheProfileScreen() throws Exception {
        AccountRequest cleo = TestUser.signUp("Cleo", false);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UploadFileInfo head = new UploadFileInfo(); // a picture uploaded before the profile was left unfinished
        head.setFileName("head.jpg");
        head.setPath(picture.getAbsolutePath());
        HeadDBService.getInstance(RuntimeEnvironment.getApplication()).saveUploadFileInfo(cleo.uid, head);
        Activity info = AppRunner.launch();
        assertTrue(info.getClass().getName(), info instanceof RegisterInfoActivity);
        ((EditText) info.findViewById(R.id.editText)).setText("Cleo");
        info.findViewById(R.id.bodayView).performClick();
        ((kankan.wheel.dialog.DateWheelDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        info.findViewById(R.id.genderLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        info.findViewById(R.id.occupationLayout).performClick();
        Activity occupation = AppRunner.follow(info);
        assertTrue(occupation.getClass().getName(), occupation instanceof OccupationActivity);
        ListView industries = occupation.findViewById(R.id.industry_list);
        industries.performItemClick(industries.getChildAt(1), 1, 1);
        occupation.findViewById(R.id.back).performClick(); // cancel forgets the pick
        answer(info, occupation);
        assertEquals("", ((TextView) info.findViewById(R.id.occupationText)).getText().toString());
        info.findViewById(R.id.occupationLayout).performClick();
        occupation = AppRunner.follow(info);
        industries = occupation.findViewById(R.id.industry_list);
        industries.performItemClick(industries.getChildAt(2), 2, 2);
        occupation.findViewById(R.id.ok).performClick();
        answer(info, occupation);
        String industry = info.getResources().getStringArray(R.array.employments)[2];
        assertEquals(industry, ((TextView) info.findViewById(R.id.occupationText)).getText().toString());

        info.findViewById(R.id.schoolLayout).performClick();
        Activity school = AppRunner.follow(info);
        assertTrue(school.getClass().getName(), school instanceof SchoolActivity);
        AutoCompleteTextView search = school.findViewById(R.id.edit_search);
        search.setText("Nowhere U");
        AppRunner.follow(school);
        assertEquals(0, search.getAdapter().getCount());
        search.setText("hill");
        AppRunner.follow(school);
        assertEquals(1, search.getAdapter().getCount());
        search.requestFocus();
        search.showDropDown();
        ListView drop = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        drop.performItemClick(drop.getAdapter().getView(0, null, drop), 0, 0); // a tap on the school listed
        answer(info, school);
        assertEquals("Hillside College", ((TextView) info.findViewById(R.id.schoolText)).getText().toString());

        info.findViewById(R.id.save_text).performClick();
        Activity screen = AppRunner.follow(info);
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
        Contact saved = ServerApi.getUserInfoBeta(cleo.uid, "", screen).getContact();
        assertEquals(2, saved.getSchool());
        assertNotNull(saved.getBirthDate());
        assertEquals(0, saved.getGender());
        assertEquals(AppUtils.mapTypeCode(2), saved.getEmployment());
    }

    static List<NameParts> likes(String... names) {
        List<NameParts> likes = new ArrayList<>();
        for (String name : names) {
            NameParts like = new NameParts();
            like.setFirstName(String.valueOf(likes.size() + 1));
            like.setMiddleName(name);
            likes.add(like);
        }
        return likes;
    }

    /** Taps the check box of an interest row. */
    static void check(ListView list, int row) {
        View box = list.getChildAt(row).findViewById(R.id.user_contacts_like_interests_activity_row_checkbox);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result the closed screen set back to the screen that started it. */
    static void answer(Activity caller, Activity done) throws Exception {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppRunner.follow(caller);
    }
}
