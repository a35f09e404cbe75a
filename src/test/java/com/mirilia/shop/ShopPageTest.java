package com.mirilia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.shop.HoursActivity;
import com.mirilia.views.activities.shop.PublishYelpCommentActivity;
import com.mirilia.views.activities.shop.YelpCommentAcitivity;
import com.mirilia.views.activities.shop.YelpDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2, a shop's page: its details, hours, reviews, sharing, and a review written with stars. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

    private static Activity page(String name) throws Exception {
        Activity page = Shop.shopPage(Shop.mainScreen(name), 0);
        assertTrue(page instanceof YelpDetailActivity);
        return page;
    }

    @Test
    public void detailsHoursAndCoupons() throws Exception {
        Activity page = page("Looker");
        assertTrue(Shop.shows(page, "Harbour Dim Sum"));
        assertTrue(Shop.shows(page, "1 Queen's Road Central"));
        assertTrue(Shop.shows(page, "HK$50 voucher"));
        assertTrue(Shop.shows(page, "Set lunch for two"));

        Activity hours = Shop.tap(page, 2131624241);
        assertTrue(hours instanceof HoursActivity);
        assertTrue(Shop.shows(hours, "07:00-22:00"));
    }

    @Test
    public void aReviewWithStarsIsPublishedAndListed() throws Exception {
        Activity main = Shop.mainScreen("Critic");
        Activity page = Shop.shopPage(main, 0);
        Activity write = Shop.tap(page, 2131626045); // the fifth of the stars to give
        assertTrue(write instanceof PublishYelpCommentActivity);
        ((EditText) write.findViewById(R.id.et_send)).setText("Best har gow in town");
        write.findViewById(R.id.submit_send).performClick();
        assertTrue(write.isFinishing());
        AppRunner.follow(page);

        // The review row opens the list only when the page was loaded with reviews: open it again.
        page = Shop.shopPage(main, 0);
        // the shop's rating (four stars in the seed) takes in the five given: its fifth star is lit
        ImageView fifth = page.findViewById(2131625057);
        assertEquals(R.drawable.yelp_star_yellow_small, shadowOf(fifth.getDrawable()).getCreatedFromResId());
        Activity reviews = Shop.tap(page, 2131624304);
        assertTrue(reviews instanceof YelpCommentAcitivity);
        assertTrue(AppRunner.visibleTexts(reviews).toString(), Shop.shows(reviews, "Best har gow in town"));
    }

    @Test
    public void sharingWithoutWhatsAppOffersItsStorePage() throws Exception {
        Activity page = page("Sharer");
        page.findViewById(2131626063).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.right_image).performClick();
        AppRunner.follow(page);
        Dialog install = ShadowDialog.getLatestDialog();
        install.findViewById(R.id.two_button_dialog_confirm_button).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.whatsapp"));
    }
}
