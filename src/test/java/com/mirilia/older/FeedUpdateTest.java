package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirilia.activity.FeedUpdateActivity;
import com.mirilia.service.UpgradeService;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.UpdateInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older update screen: asks the server for the latest build and offers it. */
@RunWith(RobolectricTestRunner.class)
public class FeedUpdateTest {

    /** Sets the newer build the server stand-in knows (an empty object: none). */
    static void release(String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("mirilia.server.port", "8765") + "/stub/release").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerBuildIsOfferedAndDownloaded() throws Exception {
        TestUser.signUp("Uma", true);
        Activity main = AppRunner.launch();
        release("{\"LastVersion\": \"99\", \"VerName\": \"9.9\", \"Force\": \"0\", \"Description\": \"Faster\","
                + " \"ApkURL\": \"http://127.0.0.1:8765/files/app.apk\", \"AppName\": \"mirilia\"}");
        Activity update;
        try {
            update = AppRunner.follow(AppRunner.start(new Intent(main, FeedUpdateActivity.class)));
        } finally {
            release("{}");
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(offer), message(offer).contains("9.9"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the start asked for
        }
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("upgrade_mode", 0));
        assertEquals("9.9", ((UpdateInfo) download.getSerializableExtra("info")).getVerName());
        assertTrue(update.isFinishing());
    }

    @Test
    public void latestBuildIsSaidToBeUpToDate() throws Exception {
        TestUser.signUp("Ugo", true);
        Activity main = AppRunner.launch();
        Activity update = AppRunner.follow(AppRunner.start(new Intent(main, FeedUpdateActivity.class)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(dialog), message(dialog).contains("\u5df2\u662f\u6700\u65b0\u7248"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
    }
}
