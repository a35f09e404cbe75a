package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.Hotel;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.ota.HotelDetailActivity;
import com.mirilia.views.custom_views.FlyBanner;
import com.mirilia.views.custom_views.ImageCodeDialog;
import com.mirilia.views.custom_views.ListChoiceDialog;
import com.mirilia.views.custom_views.TwoButtonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hotel page's banner turns its pages; the dialogs show, report the button and close. */
@RunWith(RobolectricTestRunner.class)
public class BannersAndDialogsTest {

    @Test
    public void hotelBannerTurnsPagesAndCountsThem() throws Exception {
        Screens.signedIn();
        Hotel hotel = new Hotel();
        hotel.setHotelId(7);
        hotel.setName("Harbour Inn");
        hotel.setPics(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class);
        intent.putExtra("hotel", hotel); // as the hotel search list opens it
        Activity screen = AppRunner.follow(AppRunner.start(intent));

        FlyBanner banner = screen.findViewById(R.id.hotel_banner);
        List<ViewPager> pagers = new ArrayList<>();
        Screens.find(banner, ViewPager.class, pagers);
        ViewPager pager = pagers.get(0);
        TextView indicator = screen.findViewById(R.id.text_page_indicator);
        assertEquals("1/3", indicator.getText().toString());

        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("3/3", indicator.getText().toString());
    }

    @Test
    public void twoButtonDialogReportsWhichButtonAndListDialogThePickedRow() throws Exception {
        Activity screen = Screens.signedIn();
        final List<Integer> pressed = new ArrayList<>();
        final TwoButtonDialog twoButtons = new TwoButtonDialog(screen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed.add(v.getId());
            }
        });
        twoButtons.show();
        twoButtons.findViewById(R.id.two_button_dialog_cancel_button).performClick();
        assertEquals(Arrays.asList(R.id.two_button_dialog_cancel_button), pressed);

        final List<Integer> picked = new ArrayList<>();
        ListChoiceDialog choices = new ListChoiceDialog(new String[]{"Camera", "Album"}, screen, null);
        choices.setItemListener(position -> picked.add(position));
        choices.show();
        ListView rows = choices.findViewById(R.id.list_view);
        AppRunner.follow(screen);
        View album = Screens.withText(rows, "Album");
        album.performClick();
        assertEquals(Arrays.asList(1), picked);
        assertFalse(choices.isShowing());
    }

    @Test
    public void imageCodeDialogConfirmsOnlyWithACode() throws Exception {
        Activity screen = Screens.signedIn();
        final List<String> confirmed = new ArrayList<>();
        final ImageCodeDialog dialog = new ImageCodeDialog(screen, "Code", "OK",
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        dialog.setConfirmListener(context -> confirmed.add(dialog.getInputText()));
        dialog.show();
        TextView confirm = dialog.findViewById(R.id.alert_dialog_confirm_view);

        confirm.performClick();
        assertTrue(dialog.isShowing());
        assertTrue(confirmed.isEmpty());

        ((EditText) dialog.findViewById(R.id.image_code_text_edittext)).setText("x7k2");
        confirm.performClick();
        assertEquals(Arrays.asList("x7k2"), confirmed);
        assertFalse(dialog.isShowing());
    }
}
