package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.mirilia.R;
import com.mirilia.model.shop.Event;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.EventPrefs;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.fragments.HomeFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 9: with a running event stored, the discover tab shows the coupon icon; a tap loads the
 * event page (with the user's uid) into the main screen's overlay, shown once the page is in (Robolectric's
 * WebView loads no page: the test reports the page finished, as the device would); close hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponOverlayTest {

    @Test
    public void runningEventShowsTheIconAndItsTapLoadsTheEventPage() throws Exception {
        TestUser.signUp("Coupon", true);
        Event event = new Event();
        event.setId(1);
        event.setUrl("http://127.0.0.1:8765/coupon_help/?event=1");
        event.setEndTime(System.currentTimeMillis() + 3600000L);
        EventPrefs.saveEventPrefs(RuntimeEnvironment.getApplication(), event);
        MainActivity main = (MainActivity) com.mirilia.testing.AppRunner.launch();
        View icon = DiscoverTest.page(main, HomeFragment2.class).getView().findViewById(R.id.event_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, icon.getVisibility());
        WebView page = main.findViewById(R.id.coupon_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(event.getUrl() + "&uid="));
        View overlay = main.findViewById(R.id.coupon_overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, url); // as the device does once the page is in
        assertEquals(View.VISIBLE, overlay.getVisibility());
        main.findViewById(R.id.coupon_close).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
