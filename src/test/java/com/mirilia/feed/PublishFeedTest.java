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
import android.widget.ListView;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Publishing a moment from the moments tab: text and a picture, then the own and circle lists; the empty check; the draft; a place picked from the places service; a friend mentioned. */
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
    public void pictureDeletedInThePreviewStaysDeletedWhenThePhoneIsTurned() throws Exception {
        TestUser.signUp("Rita", true);
        AppRunner.launch();
        ArrayList<String> pics = new ArrayList<>();
        for (String name : new String[] {"sea.jpg", "sand.jpg"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
            }
            pics.add(photo.getAbsolutePath());
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PushFeedShowImageActivity.class)
                .putStringArrayListExtra("picUrlList", pics);
        ActivityController<PushFeedShowImageActivity> preview =
                Robolectric.buildActivity(PushFeedShowImageActivity.class, open).setup();
        String sea = pics.get(0);
        preview.get().findViewById(R.id.btn_delete).performClick();
        preview.recreate(); // the phone is turned
        preview.get().findViewById(R.id.btn_close).performClick();
        ArrayList<String> removed = shadowOf(preview.get()).getResultIntent().getStringArrayListExtra("picList");
        assertEquals(java.util.Collections.singletonList(sea), removed);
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
    public void placePickedOnThePlaceScreenIsShownOnTheEditorAndStored() throws Exception {
        AccountRequest pam = TestUser.signUp("Pam", true);
        Activity main = AppRunner.launch();
        Intent[] crop = new Intent[1];
        Activity editor = openEditor(main, crop);
        shadowOf(editor).receiveResult(crop[0], Activity.RESULT_CANCELED, null);
        Screens.settle(300);
        editor.findViewById(R.id.locationLayout).performClick();
        Intent asked = Screens.nextIntent();
        Activity places = AppRunner.start(asked);
        Screens.settle(1500);
        // the stand-in's places near the fix the app stored at start (Hong Kong), nearest first
        List<String> shown = AppRunner.visibleTexts(places);
        assertTrue(shown.toString(), shown.indexOf("Kowloon Park") >= 0 && shown.indexOf("Kowloon Park") < shown.indexOf("Star Ferry Pier"));
        ListView list = places.findViewById(R.id.search_poi_result);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(places.isFinishing());
        shadowOf(editor).receiveResult(asked, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Star Ferry Pier", ((android.widget.TextView) editor.findViewById(R.id.shareButton)).getText().toString());
        ((EditText) editor.findViewById(R.id.text)).setText("On the ferry");
        editor.findViewById(R.id.done).performClick();
        Screens.settle(3000);
        JSONObject stored = TestUser.send(pam, "GETFEEDLISTBETA", new JSONObject()).getJSONArray("FeedList").getJSONObject(0);
        assertEquals("Star Ferry Pier", stored.getString("Address"));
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
