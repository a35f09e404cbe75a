package com.mirilia.contacts;

import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void dbg() throws Exception {
        TestUser.signUp("Ann", true);
        AppRunner.device();
        Contact c = AppApplication.getInstance(RuntimeEnvironment.getApplication()).getAddressBookDoc().getContact();
        System.out.println("DBG head=" + c.getHeadPic() + " name=" + c.getFinalName() + " birth=" + c.getBirthDate() + " g=" + c.getGender() + " e=" + c.getEmployment());
    }
}
