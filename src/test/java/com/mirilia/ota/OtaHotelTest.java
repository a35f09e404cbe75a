package com.mirilia.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.ota.HotelDetailActivity;
import com.mirilia.views.activities.ota.TaxiActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2, a hotel: its rooms, its facilities, a room's details and a taxi to it. */
@RunWith(RobolectricTestRunner.class)
public class OtaHotelTest {

    @Test
    public void aHotelCardShowsRoomsFacilitiesRoomDetailsAndTheTaxiCard() throws Exception {
        Activity hotel = hotelPage("Guest");
        assertTrue(Screens.shows(hotel, "Harbour View Hotel"));
        java.util.List<String> shown = com.mirilia.testing.AppRunner.visibleTexts(hotel);
        assertTrue(shown.toString(), shown.contains("Double Room") || shown.contains("Twin Room"));
        // the rooms that bookings have not taken yet (a shared server keeps them across runs)
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("Only [1-5] left")));
        assertTrue(((LinearLayout) hotel.findViewById(R.id.room_container)).getChildCount() > 0);

        Screens.tap(hotel, R.id.layout_hotel_facilities);
        PopupWindow facilities = latestPopup();
        assertTrue(facilities.isShowing());
        assertTrue(texts(facilities.getContentView()).contains("Wi-Fi"));
        facilities.dismiss();

        Screens.tap(hotel, hotel.findViewById(R.id.room_item_layout));
        PopupWindow room = latestPopup();
        assertTrue(room.isShowing());
        List<String> roomTexts = texts(room.getContentView());
        assertTrue(roomTexts.toString(), roomTexts.contains("25㎡") && roomTexts.contains("1.8m"));
        room.dismiss();

        Activity taxi = Screens.tap(hotel, R.id.layout_taxi);
        assertTrue(taxi instanceof TaxiActivity);
        assertTrue(Screens.shows(taxi, "2 Harbour Road"));
        assertTrue(Screens.shows(taxi, "+852 2200 9001"));
    }

    @Test
    public void theLocalHotelsRowOpensItsHotelById() throws Exception {
        Activity main = Screens.mainScreen("Local");
        AdapterView<?> local = main.findViewById(R.id.localHotelView);
        assertEquals(1, local.getAdapter().getCount()); // the Hong Kong hotels
        local.performItemClick(local.getChildAt(0), 0, 0);
        Activity hotel = AppRunner.follow(main);
        assertTrue(hotel instanceof HotelDetailActivity);
        assertTrue(Screens.shows(hotel, "Harbour View Hotel"));
        assertTrue(Screens.shows(hotel, "Double Room"));
    }

    /** A signed-in user taps the first hotel card of the main screen. */
    static Activity hotelPage(String name) throws Exception {
        Activity main = Screens.mainScreen(name);
        ViewGroup hotels = main.findViewById(R.id.home_hotel);
        Activity hotel = Screens.tap(main, hotels.getChildAt(0));
        assertTrue(hotel.getClass().getName(), hotel instanceof HotelDetailActivity);
        return hotel;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
