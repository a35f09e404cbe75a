package com.mirilia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mirilia.R;
import com.mirilia.model.contacts.SocialContactInfo;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.MangerFragmentActivity;
import com.mirilia.views.activities.login.AgreementActivity;
import com.mirilia.views.activities.login.GuideActivity;
import com.mirilia.views.activities.login.PhoneNubmerRegisterActivity;
import com.mirilia.views.fragments.GuideZeroFragment;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3 and 5: Facebook sign-in from the guide with no account on the device; the agreement. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAndFacebookTest {

    @Test
    public void agreementOpensFromRegistrationAndCloses() throws Exception {
        Activity login = SignInTest.phoneLogin();
        login.findViewById(R.id.t_signup_button).performClick();
        Activity register = AppRunner.follow(login);
        assertTrue(register.getClass().getName(), register instanceof PhoneNubmerRegisterActivity);
        TextView terms = register.findViewById(R.id.reg_agreement_text);
        Spannable text = (Spannable) terms.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        Activity agreement = AppRunner.follow(register);
        assertTrue(agreement.getClass().getName(), agreement instanceof AgreementActivity);
        agreement.findViewById(R.id.confirm_button).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void facebookSignInWithNoAccountStaysOnTheGuide() throws Exception {
        Activity guide = AppRunner.launch();
        guide.findViewById(R.id.begin_layout).performClick();
        Activity screen = AppRunner.follow(guide);
        assertTrue(screen.getClass().getName(), screen instanceof GuideActivity);
        assertFalse(screen.isFinishing());
        // the stand-in reports that no account is signed in: the loading view goes away, no message
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookProfileGivesTheHeadPicture() throws Exception {
        Activity guide = AppRunner.launch();
        guide.findViewById(R.id.begin_layout).performClick();
        Activity screen = AppRunner.follow(guide);
        GuideZeroFragment page = (GuideZeroFragment) ((MangerFragmentActivity) screen)
                .getSupportFragmentManager().getFragments().get(0);
        // ask for the profile (MSG_FETCH_USER) and answer it as Facebook would
        ((Handler) ReflectionHelpers.getField(page, "loginHandler")).sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        Platform facebook = ReflectionHelpers.getField(page, "facebook");
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("id", "1001");
        ((PlatformActionListener) ReflectionHelpers.getField(facebook, "listener"))
                .onComplete(facebook, 10003, profile);
        SocialContactInfo sent = ReflectionHelpers.getField(page, "profileStore");
        assertEquals("http://graph.facebook.com/1001/picture?type=large", sent.getHeadPic());
    }
}
