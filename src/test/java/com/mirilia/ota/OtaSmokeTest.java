package com.mirilia.ota;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtaSmokeTest {
    @Test
    public void main() throws Exception {
        TestUser.signUp("Traveller", true);
        Activity screen = AppRunner.launch();
        System.out.println("SCREEN " + screen.getClass().getName());
        ViewGroup cities = screen.findViewById(R.id.city_scroll);
        System.out.println("CITIES " + (cities == null ? null : cities.getChildCount()));
        cities.getChildAt(0).performClick();
        screen = AppRunner.follow(screen);
        System.out.println("SCREEN " + screen.getClass().getName());
        System.out.println("TEXTS " + AppRunner.visibleTexts(screen));
    }
}
