package com.mirilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.mirilia.testing.AppRunner;
import com.mirilia.testing.StubServer;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.login.GuideActivity;
import com.mirilia.views.activities.login.RegisterInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launch screen routes a new user to the guide, an unfinished profile to its setup. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserSeesTheGuide() throws Exception {
        StubServer.start();
        Activity screen = AppRunner.launch();
        assertTrue(screen instanceof GuideActivity);
        ViewPager pager = screen.findViewById(R.id.guide_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(AppRunner.visibleTexts(screen).contains(screen.getString(R.string.guide_phone_login)));
    }

    @Test
    public void savedAccountWithUnfinishedProfileGoesToProfileSetup() throws Exception {
        TestUser.signUp("Ann", false);
        Activity screen = AppRunner.launch();
        assertTrue(screen.getClass().getName(), screen instanceof RegisterInfoActivity);
    }
}
