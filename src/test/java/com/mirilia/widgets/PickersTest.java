package com.mirilia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.testing.AppRunner;
import com.mirilia.utils.CountryUtil;
import com.mirilia.views.activities.login.GuideActivity;
import com.mirilia.views.activities.login.PhoneNubmerRegisterActivity;
import com.mirilia.views.activities.ota.SelectDateActivity;
import com.mirilia.views.custom_views.OtaCountryListView;
import com.mirilia.views.custom_views.calendarview.month.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.dialog.WheelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The country wheel picks a dial code; the calendar picks a check-in and a check-out day. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Test
    public void countryWheelPicksTheDialCodeOfTheNamedCountry() throws Exception {
        Activity screen = AppRunner.launch();
        assertTrue(screen instanceof GuideActivity);
        screen = Screens.tap(screen, screen.getString(R.string.guide_phone_login));
        screen.findViewById(R.id.t_signup_button).performClick();
        screen = AppRunner.follow(screen);
        assertTrue(screen.getClass().getName(), screen instanceof PhoneNubmerRegisterActivity);
        TextView shownCode = screen.findViewById(R.id.input_countrycode_input);
        assertEquals("+1", shownCode.getText().toString());

        screen.findViewById(R.id.country_content).performClick();
        WheelDialog wheel = (WheelDialog) ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        int france = indexOf(wheel, "France");
        wheel.wheel.performItemClick(null, france, france);
        wheel.confirmButton.performClick();

        assertFalse(wheel.isShowing());
        assertEquals("+33", shownCode.getText().toString());
        assertEquals("33", ((TextView) screen.findViewById(R.id.current_code)).getText().toString());
    }

    @Test
    public void countryWheelCancelKeepsTheCode() throws Exception {
        AppRunner.device();
        Activity screen = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(),
                PhoneNubmerRegisterActivity.class));
        TextView shownCode = screen.findViewById(R.id.input_countrycode_input);
        aSecondLater();
        screen.findViewById(R.id.country_content).performClick();
        WheelDialog wheel = (WheelDialog) ShadowDialog.getLatestDialog();
        wheel.wheel.performItemClick(null, 3, 3);
        wheel.cancelButton.performClick();
        assertFalse(wheel.isShowing());
        assertEquals("+1", shownCode.getText().toString());

        // a second tap within a second opens no other picker; a later one does
        screen.findViewById(R.id.country_content).performClick();
        assertSame(wheel, ShadowDialog.getLatestDialog());
        aSecondLater();
        screen.findViewById(R.id.country_content).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != wheel && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nationalityWheelOpensOnTheNamedCountryAndReportsItsDialCode() throws Exception {
        AppRunner.device();
        Activity screen = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(),
                PhoneNubmerRegisterActivity.class));
        OtaCountryListView nationality = new OtaCountryListView(screen, CountryUtil.loadCountries(screen), "Canada");
        List<String> reported = new ArrayList<>();
        nationality.setSelectListener((code, name) -> reported.add(code + " " + name));
        nationality.notifySelected();
        aSecondLater();
        nationality.showPicker();
        WheelDialog wheel = (WheelDialog) ShadowDialog.getLatestDialog();
        assertEquals(indexOf(wheel, "Canada"), wheel.wheel.getCurrentItem());
        int france = indexOf(wheel, "France");
        wheel.wheel.performItemClick(null, france, france);
        wheel.confirmButton.performClick();
        assertEquals(Arrays.asList("+1 Canada", "+33 France"), reported);
    }

    private static void aSecondLater() throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Thread.sleep(1100);
    }

    @Test
    public void calendarPicksCheckInThenCheckOut() throws Exception {
        SelectDateActivity screen = openCalendar();
        Calendar day = Calendar.getInstance();
        String in = ymd(day);
        day.add(Calendar.DATE, 2);
        String out = ymd(day);

        tapDay(screen, in);
        assertEquals(screen.getString(R.string.select_your_checkout),
                ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertFalse(screen.isFinishing());
        tapDay(screen, out);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(in, result.getStringExtra("check-in"));
        assertEquals(out, result.getStringExtra("check-out"));
    }

    @Test
    public void calendarRefusesPastDaysAndDaysBeforeCheckIn() throws Exception {
        SelectDateActivity screen = openCalendar();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        String in = ymd(day);
        day.add(Calendar.DATE, -1);
        String before = ymd(day);

        tapDay(screen, in);
        tapDay(screen, before);
        assertFalse(screen.isFinishing());

        // the same day again clears the check-in
        tapDay(screen, in);
        assertEquals(screen.getString(R.string.select_your_checkin),
                ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void calendarSetToAnotherMonthShowsOneGrid() throws Exception {
        SelectDateActivity screen = openCalendar();
        List<MyCalendar> calendars = new ArrayList<>();
        Screens.find(screen.getWindow().getDecorView(), MyCalendar.class, calendars);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        calendars.get(0).setDate(next.getTime());
        List<GridView> grids = new ArrayList<>();
        Screens.find(calendars.get(0), GridView.class, grids);
        assertEquals(1, grids.size());
    }

    /** The date screen as the hotel search opens it: no dates yet, starting today. */
    private static SelectDateActivity openCalendar() throws Exception {
        AppRunner.device();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDateActivity.class);
        intent.putExtra("sp_inday", "");
        intent.putExtra("sp_outday", "");
        intent.putExtra("start_date", ymd(Calendar.getInstance()));
        return (SelectDateActivity) AppRunner.start(intent);
    }

    private static String ymd(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** Taps the cell of the given day in whichever month grid shows it. */
    private static void tapDay(Activity screen, String date) {
        String[] parts = date.split("-");
        String cell = parts[0] + "-" + parts[1] + "," + Integer.parseInt(parts[2]);
        List<GridView> grids = new ArrayList<>();
        Screens.find(screen.getWindow().getDecorView(), GridView.class, grids);
        for (GridView grid : grids) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (cell.equals(grid.getItemAtPosition(i))) {
                    grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static int indexOf(WheelDialog wheel, String name) {
        for (int i = 0; i < wheel.wheel.getCount(); i++) {
            if (name.equals(wheel.wheel.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(name);
    }
}
