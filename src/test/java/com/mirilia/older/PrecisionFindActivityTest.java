package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.common.addressbook.PrecisionFindActivity;
import com.mirilia.model.contacts.Contact;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.contacts.ContactsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding one user by phone: the found user's profile opens; an unknown number is reported. */
@RunWith(RobolectricTestRunner.class)
public class PrecisionFindActivityTest {

    @Test
    public void theUserWithThePhoneIsShown() throws Exception {
        AccountRequest wanted = TestUser.signUp("Quinn", true);
        TestUser.signUp("Seeker", true);
        Activity find = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), PrecisionFindActivity.class));
        ((EditText) find.findViewById(R.id.addressbook_find_keyword)).setText(wanted.phoneNumber);
        find.findViewById(R.id.confirm_find_button).performClick();
        Activity shown = AppRunner.follow(find);

        assertTrue(shown instanceof ContactsInfoActivity);
        Contact contact = (Contact) shown.getIntent().getSerializableExtra("contact");
        assertEquals(wanted.uid, contact.getUid());
        assertTrue(AppRunner.visibleTexts(shown).toString(), AppRunner.visibleTexts(shown).contains("Quinn"));
    }

    @Test
    public void anUnknownNumberFindsNobody() throws Exception {
        TestUser.signUp("Seeker", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrecisionFindActivity.class)
                .putExtra("miriliaId", "1");
        Activity find = AppRunner.start(intent);
        assertEquals("1", ((EditText) find.findViewById(R.id.addressbook_find_keyword)).getText().toString());
        find.findViewById(R.id.confirm_find_button).performClick();

        assertEquals(find, AppRunner.follow(find));
        assertEquals(find.getString(R.string.precise_find_none), ShadowToast.getTextOfLatestToast());
    }
}
