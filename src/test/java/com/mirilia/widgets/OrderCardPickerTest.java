package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.RemoteApi;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.model.shop.Business;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.views.activities.pay.ConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The order confirm screen picks the paying card from the user's cards; paying shows the loading overlay. */
@RunWith(RobolectricTestRunner.class)
public class OrderCardPickerTest {

    @Test
    public void confirmOrderPicksAnotherCardAndPaysBehindTheLoadingOverlay() throws Exception {
        AccountRequest me = TestUser.signUp("Pat", true);
        addCard(me, "4242424242424242", "12/30");
        addCard(me, "5555555555554444", "01/29");
        AppRunner.launch();
        Business shop = new Business();
        shop.setName("Noodle Bar");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("business", shop); // as the quick-pay screen opens it
        intent.putExtra("dicounttype", 1);
        intent.putExtra("nubmer", 1);
        intent.putExtra("currency", "HK$");
        intent.putExtra("actual_price", 80.0);
        Activity screen = AppRunner.follow(AppRunner.start(intent));
        TextView card = screen.findViewById(R.id.address_btn);
        assertEquals(screen.getString(R.string.address_format, "4242"), card.getText().toString());

        screen.findViewById(R.id.address_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView cards = picker.findViewById(R.id.card_list);
        AppRunner.follow(screen);
        assertEquals(2, cards.getCount());
        View other = cards.getChildAt(1);
        cards.performItemClick(other, 1, 1);
        assertFalse(picker.isShowing());
        assertEquals(screen.getString(R.string.address_format, "4444"), card.getText().toString());

        ViewGroup content = screen.findViewById(android.R.id.content);
        View loading = content.getChildAt(content.getChildCount() - 1); // LoadingDialog2's overlay
        View pay = screen.findViewById(R.id.pay);
        pay.performClick();
        assertFalse(pay.isEnabled());
        assertEquals(View.VISIBLE, loading.getVisibility());
        AppRunner.follow(screen); // the stand-in's billing declines
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(pay.isEnabled());
    }

    private static void addCard(AccountRequest me, String number, String expiry) {
        ShareInfo card = new ShareInfo();
        card.setContent("stripe");
        card.setUrl(number);
        card.setImageUrl(expiry);
        assertEquals(1, RemoteApi.addCreditCard(String.valueOf(me.uid), "tok_" + number, card).getCount());
    }
}
