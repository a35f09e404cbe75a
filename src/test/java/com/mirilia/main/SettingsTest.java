package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mirilia.R;
import com.mirilia.provider.AccountDBService;
import com.mirilia.service.UpgradeService;
import com.mirilia.utils.UpdateInfo;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.SettingActivity;
import com.mirilia.views.fragments.ProfileFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: settings reached from the me tab: its switches, the update check and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The settings screen as the me tab opens it. */
    static Activity settings(String name) throws Exception {
        MainActivity main = MainScreenTest.signedIn(name);
        MainScreenTest.tap(main, R.id.icon_setting);
        DiscoverTest.page(main, ProfileFragment.class).getView().findViewById(R.id.setting_layout).performClick();
        Activity settings = AppRunner.follow(main);
        assertTrue(settings.getClass().getName(), settings instanceof SettingActivity);
        return settings;
    }

    /** A finger's tap at the centre of where the view shows, given to the window as a person's touch. */
    static void touch(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("not on the screen: " + view, view.isShown() && view.getHeight() > 0
                && y < window.getHeight() && x < window.getWidth());
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the dialog the screen shows last. */
    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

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

    @Test
    public void switchesKeepAlarmAndAudioMode() throws Exception {
        Activity settings = settings("Seth");
        ToggleButton alarm = settings.findViewById(R.id.alarm_toggle);
        ToggleButton audio = settings.findViewById(R.id.audio_mode_toggle);
        alarm.setChecked(!alarm.isChecked());
        boolean alarmOn = alarm.isChecked();
        audio.setChecked(true);
        SharedPreferences prefs = settings.getSharedPreferences("mirilia", 0);
        assertEquals(alarmOn ? "1" : "0", prefs.getString("soundSwitch", ""));
        assertEquals(2, prefs.getInt("audio_mode", -1));
        audio.setChecked(false);
        assertEquals(0, prefs.getInt("audio_mode", -1));
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheServersNewerBuild() throws Exception {
        Activity settings = settings("Upton");
        settings.findViewById(R.id.check_update_layout).performClick();
        AppRunner.follow(settings);
        assertEquals(settings.getString(R.string.setting_update_yes), dialogTitle());
        release("{\"LastVersion\": \"2\", \"VerName\": \"1.1\", \"Force\": \"0\", \"Description\": \"Faster\","
                + " \"ApkURL\": \"http://127.0.0.1:8765/files/app.apk\", \"AppName\": \"mirilia\"}");
        try {
            settings.findViewById(R.id.check_update_layout).performClick();
            AppRunner.follow(settings);
        } finally {
            release("{}");
        }
        assertEquals(settings.getString(R.string.new_version_found_one) + "1.1", dialogTitle());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the start asked for
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("1.1", ((UpdateInfo) upgrade.getSerializableExtra("info")).getVerName());
    }

    @Test
    public void signOutAsksFirstThenEndsTheSessionAndRestarts() throws Exception {
        Activity settings = settings("Otto");
        touch(settings, R.id.button_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(AccountDBService.getInstance(settings).getDefaultAccount());

        touch(settings, R.id.button_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            AppRunner.follow(settings);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        assertNull(AccountDBService.getInstance(settings).getDefaultAccount());
        assertEquals("com.mirilia.action.FeedLoginAnim",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
