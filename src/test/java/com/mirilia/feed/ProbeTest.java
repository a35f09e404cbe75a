package com.mirilia.feed;

import android.app.Activity;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        TestUser.signUp("Bea", true);
        Activity screen = AppRunner.launch();
        System.out.println("SCREEN " + screen.getClass().getName());
        com.mirilia.model.contacts.Contact c = com.mirilia.application.AppApplication.getInstance(screen).getAddressBookDoc().getContact();
        System.out.println("CONTACT " + c.getHeadPic()+"|"+c.getFinalName()+"|"+c.getBirthDate()+"|"+c.getGender()+"|"+c.getEmployment());
        System.out.println("TEXTS " + AppRunner.visibleTexts(screen));
    }
}
