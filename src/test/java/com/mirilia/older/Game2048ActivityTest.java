package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.mirilia.R;
import com.mirilia.activity.Game2048Activity;
import com.mirilia.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 2048 screen opens the game page at the address its setting gives (this machine's server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class Game2048ActivityTest {

    @Test
    public void loadsTheGamePageItsSettingNames() throws Exception {
        AppRunner.device();
        Activity game = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), Game2048Activity.class));
        WebView web = (WebView) game.findViewById(R.id.wvDemo);
        String address = game.getString(R.string.game_2048_url);
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        assertTrue(address.startsWith("http://127.0.0.1:"));
    }
}
