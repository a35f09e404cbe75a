package com.mirilia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.model.shop.Order;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.pay.ConfirmOrderActivity;
import com.mirilia.views.activities.pay.PaymentResultActivity;
import com.mirilia.views.activities.pay.SubmitOrderActivity;
import com.mirilia.views.activities.shop.BusinessTickerDetailActivity;
import com.mirilia.views.activities.shop.CouponOrderDetailActivity;
import com.mirilia.views.activities.shop.CouponOrderListActivity;
import com.mirilia.views.activities.shop.OrderInfoActivity;
import com.mirilia.views.activities.shop.OrderListActivity;
import com.mirilia.views.activities.shop.OrderRefundActivity;
import com.mirilia.views.activities.shop.OrderRefundResultActivity;
import com.mirilia.views.adapters3.OrderListAdapter;
import com.stripe.android.Stripe;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4, shop orders: a deal bought on a shop's page and paid by card, then its order, code and refund. */
@RunWith(RobolectricTestRunner.class)
public class CouponOrderTest {

    @After
    public void declineAgain() throws Exception {
        Stripe.setTestTokenId(null);
        Shop.stub("/stub/payment", "{\"approve\":false}");
    }

    /** The confirm screen of the shop's deal (Harbour Dim Sum's "Set lunch for two"), a card added. */
    static Activity confirmDeal(Activity main) throws Exception {
        Activity page = Shop.shopPage(main, 0);
        Activity ticket = Shop.tap(page, ((LinearLayout) page.findViewById(2131626037)).getChildAt(0));
        assertTrue(ticket instanceof BusinessTickerDetailActivity);
        assertTrue(Shop.shows(ticket, "HK$240.0"));
        Activity submit = Shop.tap(ticket, R.id.buy_button);
        assertTrue(submit instanceof SubmitOrderActivity);
        assertTrue(Shop.shows(submit, "HK$180.00"));
        Activity confirm = Shop.tap(submit, R.id.confirm_order_confirm_layout);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        return addCard(confirm);
    }

    /** A card through the card form; Stripe's stand-in gives a token only where the test sets one. */
    static Activity addCard(Activity confirm) throws Exception {
        Activity cards = Shop.tap(confirm, R.id.add_address_layout);
        ((EditText) cards.findViewById(R.id.card_number)).setText("4242424242424242");
        ((EditText) cards.findViewById(R.id.expire_date)).setText("12/40");
        ((EditText) cards.findViewById(R.id.cvc_number)).setText("123");
        Stripe.setTestTokenId("tok_shop");
        Shop.tap(cards, R.id.choose_card);
        assertTrue(cards.isFinishing());
        return AppRunner.resume(confirm);
    }

    @Test
    public void aPaidDealIsListedWithItsCodeAndRefunded() throws Exception {
        AppRunner.device();
        AccountRequest buyer = TestUser.signUp("Buyer", true);
        Activity main = AppRunner.launch();
        Activity confirm = confirmDeal(main);
        Shop.stub("/stub/payment", "{\"approve\":true}");
        Activity paid = Shop.tap(confirm, R.id.pay);
        assertTrue(paid instanceof PaymentResultActivity);

        Activity kinds = Shop.me(main, R.id.personal_fragment_order_layout);
        assertTrue(kinds instanceof OrderListActivity);
        Activity orders = Shop.tap(kinds, R.id.ticket_order);
        assertTrue(orders instanceof CouponOrderListActivity);
        assertTrue(Shop.shows(orders, "Set lunch for two"));
        ListView list = (ListView) orders.findViewById(R.id.order_listView);
        Activity code = Shop.tap(orders, list.getChildAt(0).findViewById(R.id.action_text));
        ListView codes = code.findViewById(R.id.list_order_display_items);
        assertNotNull(((ImageView) codes.getChildAt(0).findViewById(R.id.imgBarCode)).getDrawable());
        // an unused coupon shows its barcode, and not the QR block its status folds
        assertTrue(codes.getChildAt(0).findViewById(R.id.imgBarCode).isShown());
        assertFalse(codes.getChildAt(0).findViewById(R.id.imgQR).isShown());
        assertTrue(code instanceof CouponOrderDetailActivity);

        Activity info = Shop.tapRow(orders, list, 0);
        assertTrue(info instanceof OrderInfoActivity);
        assertTrue(Shop.shows(info, "Harbour Dim Sum"));
        LinearLayout coupons = info.findViewById(R.id.coupon_list_layout);
        assertFalse(coupons.getChildAt(0).findViewById(R.id.action_btn).isShown());
        Activity refund = Shop.tap(info, R.id.refund_btn);
        assertTrue(refund instanceof OrderRefundActivity);
        refund.findViewById(R.id.refund_reason_A).performClick();
        refund.findViewById(R.id.refund_reason_B).performClick();
        String first = ((TextView) refund.findViewById(R.id.tv_reason_A)).getText().toString();
        String second = ((TextView) refund.findViewById(R.id.tv_reason_B)).getText().toString();
        Activity result = Shop.tap(refund, R.id.btn_submit);
        assertTrue(result instanceof OrderRefundResultActivity);
        JSONArray sent = TestUser.send(buyer, "GETUSERBUSINESSCOUPON", new JSONObject()).getJSONArray("List")
                .getJSONObject(0).getJSONArray("reasons");
        assertEquals(2, sent.length());
        assertEquals(new HashSet<>(Arrays.asList(first, second)),
                new HashSet<>(Arrays.asList(sent.getString(0), sent.getString(1))));
        assertTrue(Shop.shows(result, "Refund in review"));
        assertTrue(Shop.shows(result, "Back to the card(****4242)"));
        AppRunner.resume(info);
        TextView details = coupons.getChildAt(0).findViewById(R.id.action_btn);
        assertEquals("Refund details", details.getText().toString());
        assertTrue(Shop.tap(info, details) instanceof OrderRefundResultActivity);
        Activity again = Shop.tap(kinds, R.id.ticket_order);
        assertTrue(Shop.shows(again, "Partly refunded"));
    }

    @Test
    public void theSavedCardsAreCachedWithoutTheirExpiryDate() throws Exception {
        Activity confirm = confirmDeal(Shop.mainScreen("Carder"));
        String cached = confirm.getSharedPreferences("card", Context.MODE_PRIVATE).getString("cardList", "");
        assertTrue(cached, cached.contains("4242"));
        assertFalse(cached, cached.contains("ExpiryDate"));
    }

    @Test
    public void aPaymentResultWithoutTheShopsTicketsStillShows() throws Exception {
        Activity main = Shop.mainScreen("Ticketless");
        Activity result = AppRunner.follow(AppRunner.start(
                new Intent(main, PaymentResultActivity.class).putExtra("orderid", "1")));
        assertTrue(Shop.shows(result, "Payment successful"));
    }

    @Test
    public void aRefundedOrderWithoutCouponsShowsItsPriceAsRefunded() throws Exception {
        Activity main = Shop.mainScreen("Refunded");
        Order order = new Order();
        order.setOrder_state(5);
        order.setAct_price(3000);
        order.setRefund_num(1);
        order.setCurrency("HK$");
        View row = new OrderListAdapter(main, Collections.singletonList(order)).getView(0, null, null);
        assertTrue(((TextView) row.findViewById(R.id.price_text)).getText().toString().endsWith("HK$30.00"));
    }

    @Test
    public void aFreeVoucherIsUnderTheLeastOrderAndGoesNoFurther() throws Exception {
        Activity page = Shop.shopPage(Shop.mainScreen("Thrifty"), 0);
        Activity ticket = Shop.tap(page, ((LinearLayout) page.findViewById(2131626032)).getChildAt(0));
        Activity submit = Shop.tap(ticket, R.id.buy_button);
        assertTrue(Shop.shows(submit, "HK$50 voucher"));
        assertTrue(Shop.tap(submit, R.id.confirm_order_confirm_layout) instanceof SubmitOrderActivity);
        assertTrue(Shop.shows(ShadowDialog.getLatestDialog(), submit.getString(R.string.submitorder_dialog_content)));
    }

    @Test
    public void aNewUserHasNoOrders() throws Exception {
        Activity kinds = Shop.me(Shop.mainScreen("Fresh"), R.id.personal_fragment_order_layout);
        Activity orders = Shop.tap(kinds, R.id.ticket_order);
        assertTrue(AppRunner.visibleTexts(orders).toString(), Shop.shows(orders, "No orders"));
    }
}
