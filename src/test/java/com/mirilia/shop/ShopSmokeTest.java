package com.mirilia.shop;

import android.app.Activity;

import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopSmokeTest {
    @Test
    public void main() throws Exception {
        TestUser.signUp("Shopper", true);
        Activity screen = AppRunner.launch();
        System.out.println("SCREEN " + screen.getClass().getName());
        System.out.println("TEXTS " + AppRunner.visibleTexts(screen));
    }
}
