package com.mirilia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ToggleButton;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.SettingActivity;
import com.mirilia.views.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: settings reached from the me tab; its switches keep the alarm and audio mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchesKeepAlarmAndAudioMode() throws Exception {
        MainActivity main = MainScreenTest.signedIn("Seth");
        MainScreenTest.tap(main, R.id.icon_setting);
        DiscoverTest.page(main, ProfileFragment.class).getView().findViewById(R.id.setting_layout).performClick();
        Activity settings = AppRunner.follow(main);
        assertTrue(settings.getClass().getName(), settings instanceof SettingActivity);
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
}
