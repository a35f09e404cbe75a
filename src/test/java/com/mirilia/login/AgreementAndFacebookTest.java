package com.mirilia.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.login.AgreementActivity;
import com.mirilia.views.activities.login.GuideActivity;
import com.mirilia.views.activities.login.PhoneNubmerRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}
