package com.mirilia.shop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.pay.ConfirmOrderActivity;
import com.mirilia.views.activities.pay.SubmitOrderActivity;
import com.mirilia.views.activities.shop.BusinessTickerDetailActivity;
import com.mirilia.views.activities.shop.CouponOrderListActivity;
import com.mirilia.views.activities.shop.YelpDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3 and 4, as far as they run here: a coupon chosen on the shop page up to its payment, and a new user's orders. */
@RunWith(RobolectricTestRunner.class)
public class CouponOrderTest {

    @Test
    public void aCouponOfTheShopGoesToItsPayment() throws Exception {
        Activity page = Shop.open("Buyer", new Intent().setClassName("com.mirilia", YelpDetailActivity.class.getName())
                .putExtra("BusinessId", "101"));
        Activity ticket = AppRunner.follow(AppRunner.start(new Intent(page, BusinessTickerDetailActivity.class)
                .putExtra("businessTicker_id", 5002)));
        assertTrue(Shop.shows(ticket, "Set lunch for two"));
        assertTrue(Shop.shows(ticket, "HK$240.0"));

        Activity submit = Shop.tap(ticket, R.id.buy_button);
        assertTrue(submit instanceof SubmitOrderActivity);
        assertTrue(Shop.shows(submit, "HK$180.00"));
        Activity confirm = Shop.tap(submit, R.id.confirm_order_confirm_layout);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertTrue(Shop.shows(confirm, "HK$180.00"));
    }

    @Test
    public void aNewUserHasNoOrders() throws Exception {
        Activity orders = Shop.open("Fresh", new Intent().setClassName("com.mirilia", CouponOrderListActivity.class.getName()));
        assertTrue(AppRunner.visibleTexts(orders).toString(), Shop.shows(orders, "No orders"));
    }
}
