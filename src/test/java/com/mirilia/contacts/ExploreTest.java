package com.mirilia.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.application.AppApplication;
import com.mirilia.service.NotificationService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.ContactOpener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    static void runService(Activity main) throws Exception {
        Intent started;
        Intent found = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("SVC " + started);
            if (started.getComponent() != null && started.getComponent().getClassName().endsWith("NotificationService")) found = started;
        }
        System.out.println("SVC found " + found);
        Robolectric.buildService(NotificationService.class, found).create().startCommand(0, 1);
    }

    @Test
    public void requests() throws Exception {
        AccountRequest bob = FollowListsTest.someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        FollowListsTest.send(bob, "FRIEND_REQUEST", new JSONObject().put("FriendId", ann.uid).put("VerificationCode", "hi Ann"));
        Activity main = AppRunner.launch();
        runService(main);
        AppRunner.follow(main);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("ZZN " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText() + " " + n.contentIntent);
        }
        System.out.println("ZZ0 " + AppApplication.getInstance(main).getAddressBookDoc().getContactByUid(bob.uid));
        AppConfig.exitSystem = true;
        Thread.sleep(2500);
        AppConfig.exitSystem = false;
    }

    @Test
    public void friend() throws Exception {
        AccountRequest bob = FollowListsTest.someoneElse("Bob");
        AccountRequest ann = TestUser.signUp("Ann", true);
        FollowListsTest.follow(bob, ann.uid);
        FollowListsTest.follow(ann, bob.uid);
        Activity main = AppRunner.launch();
        runService(main);
        AppRunner.follow(main);
        System.out.println("YY0 " + AppApplication.getInstance(main).getAddressBookDoc().getContactByUid(bob.uid));
        new ContactOpener(main, bob.uid, "Bob", "head.jpg").openContactInfo();
        Activity profile = AppRunner.follow(main);
        System.out.println("YY1 " + profile + " " + AppRunner.visibleTexts(profile));
        profile.findViewById(R.id.delete_layout).performClick();
        AppRunner.follow(profile);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("YY2 " + d);
        AppConfig.exitSystem = true;
        Thread.sleep(2500);
        AppConfig.exitSystem = false;
    }
}
