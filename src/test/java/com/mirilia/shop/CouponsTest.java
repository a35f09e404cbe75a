package com.mirilia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.pay.ConfirmOrderActivity;
import com.mirilia.views.activities.pay.PaymentResultActivity;
import com.mirilia.views.activities.shop.CheepParchasActivity;
import com.mirilia.views.activities.shop.PreferentialregulationActivity;
import com.mirilia.views.activities.shop.UseCouponListActivity;
import com.mirilia.views.activities.shop.YelpCouponActivity;
import com.mirilia.views.activities.shop.YelpHistoryActivity;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3, coupons: the one a bought deal gives, among the user's own, used on a bill with a shop's offer, then in the history. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @After
    public void declineAgain() throws Exception {
        Stripe.setTestTokenId(null);
        Shop.stub("/stub/payment", "{\"approve\":false}");
    }

    @Test
    public void aCouponIsUsedOnABillWithTheShopsOfferAndMovesToTheHistory() throws Exception {
        Activity main = Shop.mainScreen("Saver");
        Activity deal = CouponOrderTest.confirmDeal(main);
        Shop.stub("/stub/payment", "{\"approve\":true}");
        assertTrue(Shop.tap(deal, R.id.pay) instanceof PaymentResultActivity);
        Activity mine = Shop.me(main, R.id.fragment_personal_my_coupons_layout);
        assertTrue(mine instanceof YelpCouponActivity);
        assertTrue(Shop.shows(mine, "Set lunch for two"));
        Activity history = Shop.tap(mine, 2131625213);
        assertTrue(history instanceof YelpHistoryActivity);
        assertFalse(Shop.shows(history, "Set lunch for two"));

        Activity page = Shop.shopPage(main, 2);
        Activity bill = Shop.tap(page, 2131624636);
        assertTrue(bill instanceof CheepParchasActivity);
        ((EditText) bill.findViewById(R.id.subtotal_input)).setText("1000");
        AppRunner.follow(bill);
        assertTrue(Shop.shows(bill, "Pay : HK$950.00")); // 20% off 1000, at most HK$50
        assertTrue(Shop.shows(bill, "Coupons: 1"));
        Activity pick = Shop.tap(bill, R.id.coupon_row);
        assertTrue(pick instanceof UseCouponListActivity);
        ListView coupons = pick.findViewById(R.id.use_coupon_list);
        coupons.getChildAt(0).findViewById(R.id.coupon_check).performClick();
        Shop.tap(pick, R.id.confirm_button);
        bill = Shop.answer(bill, pick);
        assertTrue(Shop.shows(bill, "Pay : HK$710.00"));

        bill.findViewById(R.id.pay_button).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        Activity confirm = Shop.tap(bill, sure.findViewById(R.id.confirm_modal_ok));
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertTrue(Shop.shows(confirm, "Total: HK$710.00"));
        Shop.stub("/stub/payment", "{\"approve\":false}");
        Shop.tap(confirm, R.id.pay);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(Shop.shows(refused, confirm.getString(R.string.error_contact_provider)));
        refused.dismiss();
        Shop.stub("/stub/payment", "{\"approve\":true}");
        Activity paid = Shop.tap(confirm, R.id.pay);
        assertTrue(paid instanceof PaymentResultActivity);
        assertTrue(Shop.shows(paid, "Peak Noodle House"));
        assertTrue(bill.isFinishing());
        Activity used = Shop.tap(Shop.me(main, R.id.fragment_personal_my_coupons_layout), 2131625213);
        assertTrue(Shop.shows(used, "Set lunch for two"));
    }

    @Test
    public void aTipWithThreeDecimalsFallsBackToTheLastTip() throws Exception {
        Activity bill = Shop.tap(Shop.shopPage(Shop.mainScreen("Tipper"), 2), 2131624636);
        ((EditText) bill.findViewById(R.id.subtotal_input)).setText("1000");
        EditText tip = bill.findViewById(R.id.discount_input_field);
        tip.setText("1.234");
        AppRunner.follow(bill);
        assertEquals("", tip.getText().toString());
    }

    @Test
    public void tappingTheOfferRulesClosesThem() throws Exception {
        AppRunner.device();
        Activity rules = AppRunner.start(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.mirilia", PreferentialregulationActivity.class.getName()));
        rules.findViewById(R.id.shop_regulation_text).performClick();
        assertTrue(rules.isFinishing());
    }
}
