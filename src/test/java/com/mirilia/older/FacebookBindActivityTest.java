package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mirilia.R;
import com.mirilia.common.addressbook.FacebookBindActivity;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding Facebook: the sign-in service can't be reached here, so the screen shows its error path. */
@RunWith(RobolectricTestRunner.class)
public class FacebookBindActivityTest {

    @Test
    public void aFailedSignInIsShownAndTheBindRowCanBeTappedAgain() throws Exception {
        TestUser.signUp("Fay", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookBindActivity.class)
                .putExtra("from", 1);
        Activity bind = AppRunner.start(intent);
        assertTrue(AppRunner.visibleTexts(bind).contains(bind.getString(R.string.facebook_bind_button)));

        bind.findViewById(R.id.fb_binding_layout).performClick();
        assertFalse(bind.findViewById(R.id.fb_binding_layout).isEnabled());
        Activity after = AppRunner.follow(bind);

        assertEquals(bind, after);
        assertFalse(bind.isFinishing());
        assertEquals(bind.getString(R.string.facebook_bind_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(bind.findViewById(R.id.fb_binding_layout).isEnabled());
    }
}
