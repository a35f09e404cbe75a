package com.mirilia.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.application.AppApplication;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.ContactOpener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @Test
    public void stranger() throws Exception {
        AccountRequest bob = FollowListsTest.someoneElse("Bob");
        FollowListsTest.send(bob, "ADDFEED", new JSONObject().put("Feed", new JSONObject().put("Message", "Bob's moment")));
        AccountRequest ann = TestUser.signUp("Ann", true);
        Activity main = AppRunner.launch();
        new ContactOpener(main, bob.uid, "Bob", "head.jpg").openContactInfo();
        Activity profile = AppRunner.follow(main);
        System.out.println("XX1 " + profile + " " + AppRunner.visibleTexts(profile));
        profile.findViewById(R.id.user_detail_layout).performClick();
        Activity detail = AppRunner.follow(profile);
        System.out.println("XX2 " + detail + " " + AppRunner.visibleTexts(detail));
        detail.finish();
        profile.findViewById(R.id.delete_layout).performClick();
        AppRunner.follow(profile);
        System.out.println("XX3 " + AppRunner.visibleTexts(profile) + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("XX3b " + FollowListsTest.send(ann, "GETFRIENDLISTSIMPLE", new JSONObject()));
        profile.findViewById(R.id.settings_layout).performClick();
        AppRunner.follow(profile);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("XX4 " + d + " " + (d == null ? "" : AppRunner.visibleTexts(profile)));
    }

    @Test
    public void friend() throws Exception {
        AccountRequest bob = FollowListsTest.someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        FollowListsTest.follow(bob, ann.uid);
        FollowListsTest.follow(ann, bob.uid);
        Activity main = AppRunner.launch();
        System.out.println("YY0 " + AppApplication.getInstance(main).getAddressBookDoc().getContactByUid(bob.uid));
        new ContactOpener(main, bob.uid, "Bob", "head.jpg").openContactInfo();
        Activity profile = AppRunner.follow(main);
        System.out.println("YY1 " + profile + " " + AppRunner.visibleTexts(profile));
        profile.findViewById(R.id.delete_layout).performClick();
        AppRunner.follow(profile);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("YY2 " + d);
    }
}
