package com.mirilia.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.shop.MainBusiness.BusinessEntrance;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.ota.HotelSearchActivity;
import com.mirilia.views.activities.ota.HotelWithHistorySearchActivity;
import com.mirilia.views.activities.ota.HotelsActivity;
import com.mirilia.views.activities.ota.PriceStarActivity;
import com.mirilia.views.activities.ota.SelectAreaActivity;
import com.mirilia.views.activities.ota.SelectCityActivity;
import com.mirilia.views.activities.ota.SelectDateActivity;
import com.mirilia.views.activities.ota.SelectRateActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1, search hotels: a city card and the hotel entrance of the main screen, the search form and its pickers, the result list. */
@RunWith(RobolectricTestRunner.class)
public class OtaSearchTest {

    @Test
    public void aCityCardListsItsHotelsAndTheCurrencyPickerReprices() throws Exception {
        Activity main = Screens.mainScreen("Seeker");
        ViewGroup cities = main.findViewById(R.id.city_scroll);
        Activity results = Screens.tap(main, cities.getChildAt(0));
        assertTrue(results instanceof HotelSearchActivity);
        assertTrue(Screens.shows(results, "Harbour View Hotel"));

        Activity rates = Screens.tap(results, R.id.hotel_select_rate_layout);
        assertTrue(rates instanceof SelectRateActivity);
        LinearLayout rows = rates.findViewById(R.id.rate_list);
        rows.getChildAt(0).performClick(); // Hong Kong dollar
        Screens.answer(results, rates);
        assertTrue(AppRunner.visibleTexts(results).toString(), Screens.shows(results, "HKD750"));

        // a page shorter than a full one ends the list: scrolling to its end asks for no more
        ((HotelSearchActivity) results).onScrollStateChanged(0, true);
        ListView list = (ListView) ((com.stay.pull.lib.PullToRefreshListView) results.findViewById(R.id.hotelLists)).getRefreshableView();
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void theFormPicksCityDatesAreaPriceAndStarsAndSearches() throws Exception {
        Activity form = hotelForm("Planner");
        Activity cities = Screens.tap(form, R.id.select_city);
        assertTrue(cities instanceof SelectCityActivity);
        assertTrue(Screens.shows(cities, "Japan"));
        ExpandableListView groups = cities.findViewById(R.id.city_list);
        groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).performClick(); // Hong Kong
        Screens.answer(form, cities);
        assertEquals("Hong Kong", ((TextView) form.findViewById(R.id.city_text)).getText().toString());

        Activity dates = Screens.tap(form, R.id.select_daterange);
        assertTrue(dates instanceof SelectDateActivity);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        tapDay(dates, day);
        day.add(Calendar.DATE, 2);
        tapDay(dates, day);
        Screens.answer(form, dates);
        assertEquals(new SimpleDateFormat("MMM dd", java.util.Locale.ENGLISH).format(day.getTime()),
                ((TextView) form.findViewById(R.id.daterange_text2)).getText().toString());

        Activity areas = Screens.tap(form, R.id.select_area);
        assertTrue(areas instanceof SelectAreaActivity);
        assertTrue(Screens.shows(areas, "Kowloon"));
        ((LinearLayout) areas.findViewById(R.id.zone_list)).getChildAt(0).performClick(); // Central
        Screens.answer(form, areas);
        assertEquals("Central", ((TextView) form.findViewById(R.id.area_text)).getText().toString());

        Activity prices = Screens.tap(form, R.id.select_price);
        assertTrue(prices instanceof PriceStarActivity);
        prices.findViewById(R.id.star40_checkbox).performClick();
        assertFalse(((CompoundButton) prices.findViewById(R.id.any_start_radio)).isChecked());
        prices.findViewById(R.id.price_radio1).performClick();
        prices.findViewById(R.id.ok_btn).performClick();
        Screens.answer(form, prices);
        assertEquals("USD0-370;4 stars", ((TextView) form.findViewById(R.id.price_text)).getText().toString());

        Activity results = Screens.tap(form, R.id.search_btn);
        assertTrue(results instanceof HotelSearchActivity);
        assertTrue(Screens.shows(results, "Harbour View Hotel")); // four stars ("40"), HKD 750 = USD 96

        // the screen reopens with the stars picked before; five stars alone finds no hotel here
        prices = Screens.tap(results, R.id.hotel_select_price_layout);
        assertTrue(((CompoundButton) prices.findViewById(R.id.star40_checkbox)).isChecked());
        prices.findViewById(R.id.star40_checkbox).performClick();
        assertTrue(((CompoundButton) prices.findViewById(R.id.any_start_radio)).isChecked());
        prices.findViewById(R.id.star50_checkbox).performClick();
        prices.findViewById(R.id.ok_btn).performClick();
        Screens.answer(results, prices);
        assertEquals(View.VISIBLE, results.findViewById(R.id.hotel_empty_layout).getVisibility());
    }

    @Test
    public void aCityWithManyHotelsLoadsMoreAndTheKeywordScreenNarrowsItWithHistory() throws Exception {
        Activity main = Screens.mainScreen("Browser");
        ViewGroup cities = main.findViewById(R.id.city_scroll);
        Activity results = Screens.tap(main, cities.getChildAt(1)); // Tokyo: more hotels than a page of 20
        ListView list = (ListView) ((com.stay.pull.lib.PullToRefreshListView) results.findViewById(R.id.hotelLists)).getRefreshableView();
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((HotelSearchActivity) results).onScrollStateChanged(0, true); // the list rests scrolled to its end
        AppRunner.follow(results);
        assertEquals(21, list.getAdapter().getCount() - list.getFooterViewsCount());

        Activity keyword = Screens.tap(results, R.id.hotel_search_input);
        assertTrue(keyword instanceof HotelWithHistorySearchActivity);
        ((EditText) keyword.findViewById(R.id.search_edit)).setText("garden");
        AppRunner.follow(keyword);
        ListView rows = keyword.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Shinjuku Garden Inn", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 0, 0);
        assertTrue(keyword.isFinishing());
        Screens.answer(results, keyword);
        assertEquals("Shinjuku Garden Inn", ((EditText) results.findViewById(R.id.hotel_search_input)).getText().toString());
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

        // the pick is kept: the screen opens on the history, whose header row clears it
        keyword = Screens.tap(results, R.id.hotel_search_input);
        rows = keyword.findViewById(R.id.listView);
        assertEquals(keyword.getString(R.string.history), rows.getAdapter().getItem(0));
        assertEquals("Shinjuku Garden Inn", rows.getAdapter().getItem(1));
        rows.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        AppRunner.follow(keyword);
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void aDestinationWithNoHotelsShowsTheEmptyNotice() throws Exception {
        // with no recent city the form offers its built-in one, which the server knows no hotels for
        Activity form = hotelForm("Nowhere");
        Activity results = Screens.tap(form, R.id.search_btn);
        assertTrue(results instanceof HotelSearchActivity);
        assertEquals(View.VISIBLE, results.findViewById(R.id.hotel_empty_layout).getVisibility());
    }

    /** A signed-in user taps the main screen's "Hotels" entrance: the hotel search form. */
    private static Activity hotelForm(String name) throws Exception {
        Activity main = Screens.mainScreen(name);
        AdapterView<?> entrances = main.findViewById(R.id.businessEntranceView);
        for (int i = 0; i < entrances.getAdapter().getCount(); i++) {
            if ("Hotels".equals(((BusinessEntrance) entrances.getAdapter().getItem(i)).getName())) {
                entrances.performItemClick(entrances.getChildAt(i), i, i);
                Activity form = AppRunner.follow(main);
                assertTrue(form.getClass().getName(), form instanceof HotelsActivity);
                return form;
            }
        }
        throw new AssertionError("no hotel entrance");
    }

    private static void tapDay(Activity dates, Calendar day) throws Exception {
        String month = new SimpleDateFormat("yyyy-MM").format(day.getTime());
        String date = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        LinearLayout months = dates.findViewById(R.id.calendar_container);
        for (int m = 0; m < months.getChildCount(); m++) {
            GridView grid = months.getChildAt(m).findViewById(R.id.gv_calendar);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                String[] cell = ((String) grid.getAdapter().getItem(i)).split(",");
                if (cell[0].equals(month) && cell[1].trim().equals(date)) {
                    View view = grid.getChildAt(i - grid.getFirstVisiblePosition());
                    grid.performItemClick(view != null ? view : grid.getAdapter().getView(i, null, grid), i, i);
                    AppRunner.follow(dates);
                    return;
                }
            }
        }
        throw new AssertionError("no day " + month + "-" + date);
    }
}
