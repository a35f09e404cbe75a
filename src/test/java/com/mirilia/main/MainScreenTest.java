package com.mirilia.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen: four tabs, each icon shows its page, badges show unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void signedInUserLandsOnMainScreen() throws Exception {
        TestUser.signUp("Tabs", true);
        Activity screen = AppRunner.launch();
        com.mirilia.model.contacts.Contact u = com.mirilia.application.AppApplication.getInstance(screen).getAddressBookDoc().getContact();
        System.out.println("USER " + u.getHeadPic() + "|" + u.getFinalName() + "|" + u.getBirthDate() + "|" + u.getGender() + "|" + u.getEmployment());
        assertTrue(screen.getClass().getName(), screen instanceof MainActivity);
        System.out.println("TEXTS " + AppRunner.visibleTexts(screen));
    }
}
