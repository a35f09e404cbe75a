package com.mirilia.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.views.activities.ota.HotelSearchActivity;
import com.mirilia.views.activities.ota.HotelsActivity;
import com.mirilia.views.activities.ota.SelectAreaActivity;
import com.mirilia.views.activities.ota.SelectCityActivity;
import com.mirilia.views.activities.ota.SelectDateActivity;
import com.mirilia.views.activities.ota.SelectRateActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1, search hotels: a city card of the main screen, the search form and its pickers, the result list. */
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
        ((HotelSearchActivity) results).a(0, true);
        ListView list = (ListView) ((com.stay.pull.lib.PullToRefreshListView) results.findViewById(R.id.hotelLists)).c();
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void theFormPicksCityDatesAndAreaAndSearches() throws Exception {
        Activity form = Screens.open("Planner", new Intent(RuntimeEnvironment.getApplication(), HotelsActivity.class));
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

        Activity results = Screens.tap(form, R.id.search_btn);
        assertTrue(results instanceof HotelSearchActivity);
        assertTrue(Screens.shows(results, "Harbour View Hotel"));
    }

    @Test
    public void aDestinationWithNoHotelsShowsTheEmptyNotice() throws Exception {
        // with no recent city the form offers its built-in one, which the server knows no hotels for
        Activity form = Screens.open("Nowhere", new Intent(RuntimeEnvironment.getApplication(), HotelsActivity.class));
        Activity results = Screens.tap(form, R.id.search_btn);
        assertTrue(results instanceof HotelSearchActivity);
        assertEquals(View.VISIBLE, results.findViewById(R.id.hotel_empty_layout).getVisibility());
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
