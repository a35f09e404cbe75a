package com.mirilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.views.activities.message.ShowMsgImageActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat messages other than text: expressions, pictures from the gallery and the camera, a voice clip. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    @Before
    public void device() throws Exception {
        new ChatTest().device();
    }

    @After
    public void stopServices() {
        new ChatTest().stopServices();
    }

    @Test
    public void expressionsPicturesAndAVoiceClip() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        TestUser.signUp("Ann", true);
        try (ChatPeer peer = ChatPeer.connect(bob.uid, "Bob")) {
            Activity chat = ChatTest.openChat(bob.uid, "Bob");

            // a face goes into the text, a big expression is sent at once
            chat.findViewById(R.id.expression_button).performClick();
            View panel = latestPopup().getContentView();
            ViewPager pages = panel.findViewById(R.id.expression_viewPager);
            cell(pages, ExpressionUtil.emojis, 0).performClick();
            AppRunner.follow(chat);
            EditText input = chat.findViewById(R.id.contact_input_text);
            assertEquals("</141>", input.getText().toString());
            panel.findViewById(R.id.graffiti_lay).performClick();
            cell(pages, ExpressionUtil.mfIds, 1).performClick();
            AppRunner.follow(chat);
            ChatPeer.Received big = peer.next(10);
            assertEquals("11", big.content.getString("type"));
            assertEquals("101", big.content.getString("msg")); // its number: mf_101
            chat.findViewById(R.id.send_btn).performClick();
            AppRunner.follow(chat);
            assertEquals("</141>", peer.next(10).content.getString("msg"));

            // a picture from the gallery, shown before it is sent
            chat.findViewById(R.id.more_button).performClick();
            GridView menu = latestPopup().getContentView().findViewById(R.id.gallery);
            menu.getAdapter().getView(0, null, menu).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            Uri picked = Uri.parse("content://media/external/images/media/7");
            shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(64, 48)));
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            Activity confirm = AppRunner.follow(chat);
            confirm.findViewById(R.id.submitButton3).performClick();
            answer(chat, confirm);
            assertStored(peer.next(10), "1");

            // a picture from the camera
            menu.getAdapter().getView(1, null, menu).performClick();
            Activity camera = AppRunner.follow(chat);
            ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                out.write(png(48, 64));
            }
            shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
            confirm = answer(chat, camera);
            confirm.findViewById(R.id.submitButton3).performClick();
            answer(chat, confirm);
            assertStored(peer.next(10), "1");

            // a voice clip: press, speak for three seconds, release
            chat.findViewById(R.id.voice_button).performClick();
            View record = chat.findViewById(R.id.record_voice_button);
            record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            java.lang.reflect.Field path = record.getClass().getDeclaredField("filePath");
            path.setAccessible(true);
            try (FileOutputStream out = new FileOutputStream((String) path.get(record))) {
                out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
            }
            for (int i = 0; i < 22; i++) { // the recorder measures the clip on the wall clock
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
            AppRunner.follow(chat);
            ChatPeer.Received voice = peer.next(10);
            assertStored(voice, "2");
            assertEquals("2", voice.content.getString("msg")); // its seconds
            assertTrue(AppRunner.visibleTexts(chat).contains("2\""));

            // the chat's pictures in the viewer: swipe back to the first and save it
            android.widget.ListView list = chat.findViewById(R.id.messageListView);
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View holder = list.getChildAt(i).findViewById(R.id.message_text_holder);
                if (holder != null && holder.hasOnClickListeners() && row == null) {
                    row = holder;
                }
            }
            row.performClick();
            Activity viewer = AppRunner.follow(chat);
            assertTrue(viewer instanceof ShowMsgImageActivity);
            ViewPager photos = viewer.findViewById(R.id.cPager);
            assertEquals(2, photos.getAdapter().getCount());
            assertEquals(0, photos.getCurrentItem());
            photos.setCurrentItem(1);
            AppRunner.follow(viewer);
            View image = null;
            for (int i = 0; i < photos.getChildCount(); i++) {
                image = photos.getChildAt(i).findViewById(R.id.image);
            }
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)); // a long press on the picture
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
            android.app.Dialog menuDialog = ShadowDialog.getLatestDialog();
            menuDialog.findViewById(R.id.btn_ok).performClick();
            AppRunner.follow(viewer);
            String saved = ShadowToast.getTextOfLatestToast().substring(viewer.getString(R.string.save_picture_success).length());
            assertTrue(saved, new File(saved).length() > 0);
            java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            Intent scan = sent.get(sent.size() - 1); // the gallery is told of the saved picture
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(Uri.fromFile(new File(saved)), scan.getData());
        }
    }

    /** A picture or clip went out with the name its upload is kept under on the server. */
    static void assertStored(ChatPeer.Received got, String type) throws Exception {
        assertNotNull(got);
        assertEquals(type, got.content.getString("type"));
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("mirilia.server.port", "8765") + "/files/" + got.content.getString("fileUrl")).openConnection();
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A cell of the expression panel's page on show that holds pictures of this list. */
    static View cell(ViewPager pages, java.util.List<?> kind, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView grid = (GridView) pages.getChildAt(i);
            if (kind.contains(grid.getAdapter().getItem(0))) {
                return grid.getAdapter().getView(index, null, grid).findViewById(R.id.icon);
            }
        }
        throw new AssertionError("no such page on show");
    }

    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /** Hands what a finished screen set as its result to the screen that asked for it. */
    static Activity answer(Activity caller, Activity asked) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(asked).getResultCode(), shadowOf(asked).getResultIntent());
        return AppRunner.follow(caller);
    }
}
