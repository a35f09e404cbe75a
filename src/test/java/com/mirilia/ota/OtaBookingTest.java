package com.mirilia.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.OtaOrder;
import com.mirilia.model.ota.OtaRoominfo;
import com.mirilia.model.ota.Ota_goods_detail;
import com.mirilia.model.ota.ToOrder;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.ota.HoteOrderListActivity;
import com.mirilia.views.activities.pay.CardActivity;
import com.mirilia.views.activities.pay.OtaConfirmOrderActivity;
import com.mirilia.views.activities.pay.OtaPaymentResultActivity;
import com.mirilia.views.activities.pay.OtaSubmitOrderActivity;
import com.mirilia.views.activities.shop.OtaOrderInfoActivity;
import com.stripe.android.Stripe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3, book a room: guests, a card, the payment (declined, then allowed), the order list and an order. */
@RunWith(RobolectricTestRunner.class)
public class OtaBookingTest {

    @After
    public void declineAgain() throws Exception {
        Stripe.setTestTokenId(null);
        Screens.approvePayments(false);
    }

    @Test
    public void aBookedRoomIsPaidAndShowsInTheHotelOrders() throws Exception {
        Activity submit = bookingForm("Booker");
        fillGuest(submit, "ann@example.com");
        Activity confirm = Screens.tap(submit, R.id.btn_submit);
        assertTrue(confirm instanceof OtaConfirmOrderActivity);
        assertTrue(Screens.shows(confirm, "Harbour View Hotel"));
        ToOrder order = (ToOrder) confirm.getIntent().getSerializableExtra("toOrder");
        assertEquals("Canada", order.getFirstlist().get(0).get("nation")); // the name, not the dial code "1"

        Activity cards = Screens.tap(confirm, R.id.no_address_layout);
        assertTrue(cards instanceof CardActivity);
        ((EditText) cards.findViewById(R.id.card_number)).setText("4242424242424242");
        ((EditText) cards.findViewById(R.id.expire_date)).setText("12/40");
        ((EditText) cards.findViewById(R.id.cvc_number)).setText("123");
        Stripe.setTestTokenId("tok_booking");
        Screens.tap(cards, R.id.choose_card);
        assertTrue(cards.isFinishing());
        confirm = AppRunner.resume(confirm);
        assertTrue(Screens.shows(confirm, "Expires: 12/40"));

        Screens.approvePayments(false);
        Screens.tap(confirm, R.id.submit_layout);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(OtaHotelTest.texts(refused.getWindow().getDecorView())
                .contains(confirm.getString(R.string.error_when_submit_order)));
        refused.dismiss();

        Screens.approvePayments(true);
        Activity paid = Screens.tap(confirm, R.id.submit_layout);
        assertTrue(paid instanceof OtaPaymentResultActivity);
        Activity orders = Screens.tap(paid, R.id.my_order_layout);
        assertTrue(orders instanceof HoteOrderListActivity);
        assertTrue(Screens.shows(orders, "Harbour View Hotel"));
        // two nights of the double room (HKD 900) in the default currency, US dollars (7.8 HKD each)
        assertTrue(Screens.shows(orders, "Amount: USD230.00"));

        ListView rows = orders.findViewById(R.id.orderListView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity info = AppRunner.follow(orders);
        assertTrue(info instanceof OtaOrderInfoActivity);
        assertTrue(Screens.shows(info, "Double Room"));
        assertTrue(Screens.shows(info, "2 Harbour Road"));
        assertTrue(Screens.shows(info, "USD230.00"));
        assertTrue(Screens.shows(info, info.getString(R.string.shop_status_wait_for_checkin)));
        // the booked room's breakfast and bed, and the refund valid for a week from the booking
        assertTrue(AppRunner.visibleTexts(info).toString(), Screens.shows(info, "Breakfast for two/Double"));
        assertTrue(Screens.shows(info, info.getString(R.string.shop_breakfast) + "Breakfast for two"));
        String week = new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        assertTrue(Screens.shows(info, info.getString(R.string.order_valid_date, week)));
        // the card row folds the order's details and opens them again
        Screens.tap(info, R.id.shop_credit_card_layout);
        assertFalse(Screens.shows(info, info.getString(R.string.order_valid_date, week)));
        Screens.tap(info, R.id.shop_credit_card_layout);
        assertTrue(Screens.shows(info, info.getString(R.string.order_valid_date, week)));
    }

    @Test
    public void anOrdersRoomInfoShowsItsBedType() throws Exception {
        OtaRoominfo room = new OtaRoominfo();
        room.setNameeng("Double Room");
        room.setBedtype("1");
        Ota_goods_detail details = new Ota_goods_detail();
        details.setCheck_in("2030-01-01");
        details.setCheck_out("2030-01-02");
        details.setOtaRoominfo(room);
        OtaOrder order = new OtaOrder();
        order.setOrder_status("10");
        order.setGoods_num("1");
        order.setDetails(details);
        Facility bed = new Facility();
        bed.setNote("Double");
        HashMap<String, Facility> notes = new HashMap<>();
        notes.put("bedtype1", bed); // field and value, as the order list keys the server's notes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtaOrderInfoActivity.class);
        intent.putExtra("order", order); // as the order list opens it
        intent.putExtra("Facilitys", notes);
        Activity info = Screens.open("Sleeper", intent);
        Screens.tap(info, R.id.shop_facility_button);
        TextView bedType = OtaHotelTest.latestPopup().getContentView().findViewById(R.id.bed_type);
        assertEquals("Double", bedType.getText().toString());
    }

    @Test
    public void missingGuestDetailsOrABadEmailAreRefused() throws Exception {
        Activity submit = bookingForm("Careless");
        Screens.tap(submit, R.id.btn_submit);
        assertEquals(submit.getString(R.string.ota_guest_info), ShadowToast.getTextOfLatestToast());

        fillGuest(submit, "ann.example.com");
        Activity still = Screens.tap(submit, R.id.btn_submit);
        assertEquals(submit.getString(R.string.ota_please_email), ShadowToast.getTextOfLatestToast());
        assertTrue(still instanceof OtaSubmitOrderActivity);
    }

    private static Activity bookingForm(String name) throws Exception {
        Activity hotel = OtaHotelTest.hotelPage(name);
        Activity submit = Screens.tap(hotel, R.id.listing_book_button);
        assertTrue(submit instanceof OtaSubmitOrderActivity);
        return submit;
    }

    private static void fillGuest(Activity submit, String email) throws Exception {
        ((EditText) submit.findViewById(R.id.tv_name_first)).setText("Ann");
        ((EditText) submit.findViewById(R.id.tv_name_last)).setText("Lee");
        ((EditText) submit.findViewById(R.id.tv_phone)).setText("55512345");
        ((EditText) submit.findViewById(R.id.tv_email)).setText(email);
        Screens.tap(submit, R.id.ll_country); // the nationality comes from the country wheel
        kankan.wheel.dialog.WheelDialog wheel = (kankan.wheel.dialog.WheelDialog) ShadowDialog.getLatestDialog();
        wheel.wheel.performItemClick(null, 1, 1); // Canada, which shares its dial code with the United States
        wheel.confirmButton.performClick();
        assertEquals("Canada", ((TextView) submit.findViewById(R.id.tv_nationality)).getText().toString());
    }
}
