package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.LocationActivity;
import com.mirilia.views.activities.message.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: the location screen, opened from a location message in a chat. Its Google MapView inflates but has no Play
 * services here, so it shows the library's notice and never hands over a map; in China the screen uses its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void aLocationSentInAChatOpensTheLocationScreen() throws Exception {
        AccountRequest bob = TestUser.signUp("Bob", true);
        MainScreenTest.signedIn("Ann");
        LocationDBService places = LocationDBService.getInstance(RuntimeEnvironment.getApplication());
        FeedLink here = places.getLocation(); // the fix the app stored at start
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
        open.putExtra("uid", String.valueOf(bob.uid)).putExtra("name", "Bob").putExtra("headpic", "");
        Activity chat = AppRunner.follow(AppRunner.start(open));
        chat.findViewById(R.id.more_button).performClick();
        GridView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gallery);
        menu.getAdapter().getView(2, null, menu).performClick(); // send my location
        AppRunner.follow(chat);
        assertTrue(AppRunner.visibleTexts(chat).contains(here.getLabel()));
        View row = locationRow(chat);

        row.performClick();
        Activity screen = AppRunner.follow(chat);
        assertTrue(screen.getClass().getName(), screen instanceof LocationActivity);
        assertEquals(here.getTitle(), String.valueOf(screen.getIntent().getDoubleExtra("latitude", 0)));
        assertEquals(here.getLabel(), screen.getIntent().getStringExtra("address"));
        assertTrue(screen.findViewById(R.id.mapView).isShown());
        assertFalse(screen.findViewById(R.id.webView).isShown());
        String notice = AppRunner.visibleTexts(screen).toString();
        assertTrue(notice, notice.contains("Google Play services"));
        screen.findViewById(R.id.locationbtn).performClick(); // no map to centre yet
        assertEquals(R.drawable.icon_location_off,
                shadowOf(screen.findViewById(R.id.locationbtn).getBackground()).getCreatedFromResId());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());

        here.setLabel("China"); // a device in China: the bundled web page shows the point
        places.updateLocation(here);
        row.performClick();
        screen = AppRunner.follow(chat);
        assertTrue(screen instanceof LocationActivity);
        assertFalse(screen.findViewById(R.id.mapView).isShown());
        WebView page = screen.findViewById(R.id.webView);
        assertEquals("file:///android_asset/map_cn.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl()); // as the page loads
        assertEquals("javascript:initialize(" + here + ")", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aFixWithACityButNoCountryIsStored() throws Exception {
        AppRunner.device();
        AppRunner.follow(null); // the start's own positioning ends (stopLocation)
        Class<?> type = Class.forName("com.mirilia.application.GetLocationHandler");
        java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor(com.mirilia.application.MiriliaApplication.class);
        make.setAccessible(true);
        android.os.Handler handler = (android.os.Handler) make.newInstance(RuntimeEnvironment.getApplication());
        FeedLink fix = new FeedLink(); // as the Baidu IP lookup answers outside China: a city, no country
        fix.setExtra("Sydney");
        fix.setTitle("-33.87");
        fix.setUrl("151.21");
        handler.handleMessage(handler.obtainMessage(1, fix));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the label listener's first report
        assertEquals("Sydney", LocationDBService.getInstance(RuntimeEnvironment.getApplication()).getLocation().getExtra());
    }

    /** The bubble of the location message the chat lists. */
    private static View locationRow(Activity chat) {
        ListView list = chat.findViewById(R.id.messageListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View holder = list.getChildAt(i).findViewById(R.id.message_text_holder);
            if (holder != null && holder.hasOnClickListeners()) {
                return holder;
            }
        }
        throw new AssertionError("no location message listed");
    }
}
