package com.mirilia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.provider.AccountDBService;
import com.mirilia.service.NotificationService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.crop.CropPhotoActivity;
import com.mirilia.views.activities.feed.AtContactActivity;
import com.mirilia.views.activities.feed.PublishFeedActivity;
import com.mirilia.views.activities.feed.PushFeedShowImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Publishing a moment from the moments tab: text and a picture, then the own and circle lists; the empty check; the draft; a friend mentioned. */
@RunWith(RobolectricTestRunner.class)
public class PublishFeedTest {

    /** The moments tab's publish button opens the editor, which first offers the photo picker. */
    static Activity openEditor(Activity main, Intent[] crop) throws Exception {
        main.findViewById(R.id.icon_feed).performClick();
        Activity editor = Screens.open(main.findViewById(R.id.publish_btn_layout));
        assertTrue(editor instanceof PublishFeedActivity);
        crop[0] = Screens.nextIntent();
        assertEquals(CropPhotoActivity.class.getName(), crop[0].getComponent().getClassName());
        return editor;
    }

    @Test
    public void publishTextAndPictureThenItShowsInOwnList() throws Exception {
        TestUser.signUp("Pia", true);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        Intent[] crop = new Intent[1];
        Activity editor = openEditor(main, crop);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        shadowOf(editor).receiveResult(crop[0], Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)));
        Screens.settle(300);

        // the picture is previewed
        Activity preview = Screens.open(editor.findViewById(R.id.thumbView));
        assertTrue(preview instanceof PushFeedShowImageActivity);
        ArrayList<String> pics = preview.getIntent().getStringArrayListExtra("picUrlList");
        assertEquals(1, pics.size());
        preview.finish();

        ((EditText) editor.findViewById(R.id.text)).setText("Sunny day at the beach");
        editor.findViewById(R.id.done).performClick();
        Screens.settle(3000);
        assertTrue(editor.isFinishing());

        // the own list reads the moments back from the server
        main.findViewById(R.id.icon_setting).performClick();
        Activity own = AppRunner.follow(Screens.open(main.findViewById(R.id.fragment_personal_self_feed_layout)));
        assertTrue(AppRunner.visibleTexts(own).contains("Sunny day at the beach"));
        Activity circle = AppRunner.follow(Screens.open(main.findViewById(R.id.fragment_personal_friend_circle_layout)));
        assertTrue(AppRunner.visibleTexts(circle).contains("Sunny day at the beach"));
    }

    @Test
    public void emptyMomentIsRefusedAndTextIsKeptAsDraft() throws Exception {
        TestUser.signUp("Dora", true);
        Activity main = AppRunner.launch();
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        Intent[] crop = new Intent[1];
        Activity editor = openEditor(main, crop);
        shadowOf(editor).receiveResult(crop[0], Activity.RESULT_CANCELED, null);
        Screens.settle(300);
        editor.findViewById(R.id.done).performClick();
        Screens.settle(300);
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.text)).setText("half a thought");
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());

        Activity again = openEditor(main, crop);
        shadowOf(again).receiveResult(crop[0], Activity.RESULT_CANCELED, null);
        Screens.settle(500);
        android.widget.TextView restore = Screens.dialogView(R.id.positive_button);
        assertEquals(again.getString(R.string.draft_restore_button), restore.getText().toString());
        restore.performClick();
        assertEquals("half a thought", ((EditText) again.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void placePickedOnThePlaceScreenIsShownOnTheEditor() throws Exception {
        TestUser.signUp("Pam", true);
        Activity main = AppRunner.launch();
        Intent[] crop = new Intent[1];
        Activity editor = openEditor(main, crop);
        shadowOf(editor).receiveResult(crop[0], Activity.RESULT_CANCELED, null);
        Screens.settle(300);
        editor.findViewById(R.id.locationLayout).performClick();
        Intent place = Screens.nextIntent();
        assertEquals(com.mirilia.views.activities.feed.PoiSearchActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("", place.getStringExtra("selectStr"));
        // the places come from an outside places service that is not served here: the screen's answer is given
        shadowOf(editor).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("poiItem",
                new com.mirilia.model.feed.PoiItem("Star Ferry", new com.google.android.gms.maps.model.LatLng(22.29, 114.17),
                        "Star Ferry", "Tsim Sha Tsui")));
        assertEquals("Star Ferry", ((android.widget.TextView) editor.findViewById(R.id.shareButton)).getText().toString());
    }

    @Test
    public void friendMentionedIsNamedInTheStoredMoment() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        AccountDBService.getInstance(RuntimeEnvironment.getApplication()).deleteAccount(bob.uid);
        AccountRequest ann = TestUser.signUp("Ann", true);
        for (AccountRequest[] pair : new AccountRequest[][] {{ann, bob}, {bob, ann}}) {
            TestUser.send(pair[0], "ADDFRIEND_BETA", new JSONObject().put("FriendList",
                    new JSONArray().put(new JSONObject().put("Fuid", pair[1].uid).put("AllowMyFeed", 1))));
        }
        Activity main = AppRunner.launch();
        Intent service = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service = NotificationService.class.getName().equals(started.getComponent().getClassName()) ? started : service;
        }
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1); // the friend sync
        try {
            Screens.settle(3000);
            Intent[] crop = new Intent[1];
            Activity editor = openEditor(main, crop);
            shadowOf(editor).receiveResult(crop[0], Activity.RESULT_CANCELED, null);
            Screens.settle(300);
            Activity at = AppRunner.follow(Screens.open(editor.findViewById(R.id.at)));
            assertTrue(at instanceof AtContactActivity);
            Screens.row(Screens.withText(at.getWindow().getDecorView(), "Bob")).findViewById(R.id.bcheckview).performClick();
            at.findViewById(R.id.cancelText).performClick();
            assertTrue(at.isFinishing());
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor); // shown again
            ((EditText) editor.findViewById(R.id.text)).setText("Lunch with friends");
            editor.findViewById(R.id.done).performClick();
            Screens.settle(3000);
            JSONArray mentioned = TestUser.send(bob, "GETFEEDLISTBETA", new JSONObject().put("AtMe", 1)).getJSONArray("FeedList");
            assertEquals(1, mentioned.length());
            assertEquals(String.valueOf(bob.uid), mentioned.getJSONObject(0).getString("AtUid"));
        } finally {
            AppConfig.exitSystem = true; // the notification loop ends
            Screens.settle(2500);
            AppConfig.exitSystem = false;
        }
    }
}
