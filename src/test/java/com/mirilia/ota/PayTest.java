package com.mirilia.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.pay.CardActivity;
import com.mirilia.views.activities.pay.ConfirmOrderActivity;
import com.mirilia.views.activities.pay.PaymentResultActivity;
import com.mirilia.views.activities.pay.SubmitOrderActivity;
import com.mirilia.views.activities.shop.BusinessTickerDetailActivity;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4, pay a shop order: the card form's checks, Stripe's answer, the payment declined and then allowed. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void declineAgain() throws Exception {
        Stripe.setTestTokenId(null);
        Screens.approvePayments(false);
    }

    @Test
    public void aDealIsPaidWithANewCardAndGivesAVoucherCode() throws Exception {
        Activity confirm = confirmScreen("Payer");
        Activity cards = Screens.tap(confirm, R.id.add_address_layout);
        fillCard(cards, "4242424242424242", "12/40");
        Stripe.setTestTokenId("tok_shop");
        Screens.tap(cards, R.id.choose_card);
        assertTrue(cards.isFinishing());
        confirm = AppRunner.resume(confirm);
        assertTrue(Screens.shows(confirm, "Expires: 12/40"));

        Screens.approvePayments(false);
        Activity same = Screens.tap(confirm, R.id.pay);
        assertTrue(same instanceof ConfirmOrderActivity);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(OtaHotelTest.texts(refused.getWindow().getDecorView())
                .contains(confirm.getString(R.string.error_contact_provider)));
        refused.dismiss();

        Screens.approvePayments(true);
        Activity paid = Screens.tap(confirm, R.id.pay);
        assertTrue(paid instanceof PaymentResultActivity);
        assertTrue(Screens.shows(paid, "Payment successful"));
        assertTrue(com.mirilia.testing.AppRunner.visibleTexts(paid).stream().anyMatch(t -> t.startsWith("Voucher code: ")));
    }

    @Test
    public void theCardFormGroupsDigitsAndRefusesBadCardsAndStripesDecline() throws Exception {
        Activity cards = Screens.tap(confirmScreen("Checker"), R.id.add_address_layout);
        assertTrue(cards instanceof CardActivity);
        assertFalse(cards.findViewById(R.id.choose_card).isEnabled());

        fillCard(cards, "4242424242424241", "12/40");
        assertEquals("4242 4242 4242 4241", ((EditText) cards.findViewById(R.id.card_number)).getText().toString());
        Screens.tap(cards, R.id.choose_card);
        assertEquals(cards.getString(R.string.card_number_invalid), ShadowToast.getTextOfLatestToast());

        fillCard(cards, "4242424242424242", "01/20");
        Screens.tap(cards, R.id.choose_card);
        assertEquals(cards.getString(R.string.card_valid_thru_invalid), ShadowToast.getTextOfLatestToast());

        fillCard(cards, "4242424242424242", "12/40");
        Screens.tap(cards, R.id.choose_card); // no token set: the Stripe stand-in declines
        assertEquals("Your card was declined.", ShadowToast.getTextOfLatestToast());
        assertFalse(cards.isFinishing());
    }

    @Test
    public void aPhoneWithACommaDecimalLocaleReachesTheConfirmScreen() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            confirmScreen("Komma");
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** The deal page that a shop page opens, its buy button, and the order's confirm screen. */
    private static Activity confirmScreen(String name) throws Exception {
        Intent deal = new Intent(RuntimeEnvironment.getApplication(), BusinessTickerDetailActivity.class)
                .putExtra("businessTicker_id", 5002);
        Activity ticket = Screens.open(name, deal);
        Activity submit = Screens.tap(ticket, R.id.buy_button);
        assertTrue(submit instanceof SubmitOrderActivity);
        Activity confirm = Screens.tap(submit, R.id.confirm_order_confirm_layout);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertTrue(Screens.shows(confirm, "Set lunch for two"));
        return confirm;
    }

    private static void fillCard(Activity cards, String number, String expiry) {
        ((EditText) cards.findViewById(R.id.card_number)).setText(number);
        ((EditText) cards.findViewById(R.id.expire_date)).setText(expiry);
        ((EditText) cards.findViewById(R.id.cvc_number)).setText("123");
    }
}
