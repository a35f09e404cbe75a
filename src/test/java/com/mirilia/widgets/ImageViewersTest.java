package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.feed.ShowFeedImageActivity;
import com.mirilia.views.custom_views.gallery.lib.ImageViewTouch;
import com.mirilia.views.custom_views.gallery.lib.ViewSwitcher;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A moment's pictures open full screen: a double tap zooms in, a swipe turns to the next one. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {

    @Test
    public void feedPicturesZoomOnDoubleTapAndSwipeToTheNext() throws Exception {
        Screens.signedIn();
        ArrayList<String> pictures = new ArrayList<>();
        ArrayList<String> small = new ArrayList<>();
        for (String name : new String[]{upload(Color.RED), upload(Color.BLUE)}) {
            pictures.add(AppConfig.buildImageUrl(name)); // as a moment's picture opens (PicturePreviewClickListener)
            small.add(AppConfig.buildBucketImageUrl(name));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFeedImageActivity.class);
        intent.putStringArrayListExtra("picUrlList", pictures);
        intent.putStringArrayListExtra("small_picUrlList", small);
        intent.putExtra("selectedIndex", 0);
        intent.putExtra("feedId", 1L);
        Activity screen = AppRunner.follow(AppRunner.start(intent));
        ViewSwitcher pages = screen.findViewById(R.id.feeds_pic_viewFlipper);
        ImageViewTouch first = pages.getChildAt(0).findViewById(R.id.imageview);
        assertNotNull(first.getDrawable());

        long now = SystemClock.uptimeMillis(); // a quick swipe to the left
        touch(first, now, MotionEvent.ACTION_DOWN, 250);
        for (int step = 1; step <= 5; step++) {
            touch(first, now + step * 10, MotionEvent.ACTION_MOVE, 250 - step * 40);
        }
        touch(first, now + 60, MotionEvent.ACTION_UP, 50);
        drawFrames(screen);
        AppRunner.follow(screen);
        assertEquals(1, pages.getCurrentPage());
        ImageViewTouch second = pages.getChildAt(1).findViewById(R.id.imageview);
        assertNotNull(second.getDrawable()); // loaded once its page settled

        now = SystemClock.uptimeMillis(); // a double tap
        touch(second, now, MotionEvent.ACTION_DOWN, 100);
        touch(second, now + 50, MotionEvent.ACTION_UP, 100);
        touch(second, now + 150, MotionEvent.ACTION_DOWN, 100);
        touch(second, now + 200, MotionEvent.ACTION_UP, 100);
        AppRunner.follow(screen);
        assertTrue(second.getCurrentScale() > 1f);
    }

    /** The screen drawn as the display would draw it while the pages scroll. */
    private static void drawFrames(Activity screen) {
        View window = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
    }

    private static void touch(View view, long time, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 200, 0));
    }

    /** A picture put on the server stand-in as the app's uploads put it; its stored name. */
    static String upload(int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpURLConnection post = (HttpURLConnection) new URL(
                AppConfig.activeDomain.getImageUploadDomain().toString()).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=xyz");
        try (OutputStream out = post.getOutputStream()) {
            out.write("--xyz\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n\r\n".getBytes());
            out.write(png.toByteArray());
            out.write("\r\n--xyz--\r\n".getBytes());
        }
        try (java.util.Scanner in = new java.util.Scanner(post.getInputStream(), "UTF-8")) {
            return new JSONObject(in.nextLine()).getJSONArray("FileNames").getString(0);
        }
    }
}
