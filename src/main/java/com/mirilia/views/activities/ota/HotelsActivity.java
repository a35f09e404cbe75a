/*
 * Lets the user set up a hotel search (city, check-in and check-out dates, area, and price and
 * star filters), shows each choice in its row and starts the search screen with them. onCreate
 * loads the stored city and region groups, then computes default dates. Each row opens a picker
 * for a result under its own request code. onActivityResult applies what the picker returns. Price
 * selection is shared with the price screen through static state in PriceRange. Region groups can
 * be replaced later when StatusTask posts to handler.
 */
package com.mirilia.views.activities.ota;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.StatusTask;
import com.mirilia.model.response.Regions;
import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Rate;
import com.mirilia.model.ota.Zone;
import com.mirilia.provider.RecentCityDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class HotelsActivity extends Activity implements View.OnClickListener {

    /**
     * Price bounds sent to the search screen; the price screen returns 0 for both when no price
     * range is chosen, and they change only under request codes 0 and 4.
     */
    private int minPrice, maxPrice;
    private Zone zone;
    private City city;
    private ArrayList<String> unfinished = new ArrayList<String>();
    private SimpleDateFormat dateFormatSP = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
    /**
     * Dates are held as yyyy-MM-dd strings and reformatted for the labels by parsing with this
     * format and formatting with dateFormatSP.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * startDay is the starting day chosen by updateDates and handed to the date and search
     * screens.
     */
    private String startDay, checkInDate, checkOutDate;
    /**
     * Star filter as returned by the price screen: "0" for any, otherwise comma-separated codes
     * such as 25,40,45; empty until a selection comes back.
     */
    private String starRatingLevel = "";
    private TextView backText;
    private ImageView cover;
    private LinearLayout selectCityLayout, selectDateLayout, selectStatusLayout, selectPriceLayout;
    private TextView cityText, checkInText, checkOutText, totalDaysText, statusText, priceText;
    private Button searchBtn;
    private Rate rate;
    private LoadingDialog2 mDialog;
    /**
     * Destination groups read from the local store, replaced when StatusTask posts message 1 to
     * handler.
     */
    Regions mRegions;
    private RecentCityDBService cityProvider;
    /**
     * City id used when the store has no recent city.
     */
    private final int defaultCity = 30000898;
    // Countries whose check-in may start today; others start tomorrow
    private final int[] countryGroup = {70007, 70008, 70009};

    /**
     * Measures unit1 and unit2 with UNSPECIFIED specs to get their natural widths, and gives the
     * row titles those widths so the rows line up. Must run before any of the text view fields are
     * used.
     */
    private void initViews() {
        mDialog = new LoadingDialog2(this);
        TextView unit = (TextView) findViewById(R.id.unit1);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        unit.measure(w, h);
        int width = unit.getMeasuredWidth();

        TextView cityTitle = (TextView) findViewById(R.id.city_title_text);
        cityTitle.getLayoutParams().width = width;

        TextView dateRangeTitle = (TextView) findViewById(R.id.daterange_title);
        dateRangeTitle.getLayoutParams().width = width;

        TextView areaTitle = (TextView) findViewById(R.id.area_title);
        areaTitle.getLayoutParams().width = width;

        unit = (TextView) findViewById(R.id.unit2);
        w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        unit.measure(w, h);
        width = unit.getMeasuredWidth();

        TextView priceTitle = (TextView) findViewById(R.id.price_title);
        priceTitle.getLayoutParams().width = width;

        backText = (TextView) findViewById(R.id.back_button);
        backText.setOnClickListener(this);
        cover = (ImageView) findViewById(R.id.cover);
        // Gives the cover a 16:9 shape; for example, a 1080 px wide screen gives 1080*9/16 =
        // 607.5, truncated to 607 px.
        cover.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(this) * 9f / 16f);

        selectCityLayout = (LinearLayout) findViewById(R.id.select_city);
        selectCityLayout.setOnClickListener(this);
        selectDateLayout = (LinearLayout) findViewById(R.id.select_daterange);
        selectDateLayout.setOnClickListener(this);
        selectStatusLayout = (LinearLayout) findViewById(R.id.select_area);
        selectStatusLayout.setOnClickListener(this);
        selectPriceLayout = (LinearLayout) findViewById(R.id.select_price);
        selectPriceLayout.setOnClickListener(this);

        cityText = (TextView) findViewById(R.id.city_text);
        checkInText = (TextView) findViewById(R.id.daterange_text1);
        checkOutText = (TextView) findViewById(R.id.daterange_text2);
        totalDaysText = (TextView) findViewById(R.id.daterange_text3);
        statusText = (TextView) findViewById(R.id.area_text);
        priceText = (TextView) findViewById(R.id.price_text);

        searchBtn = (Button) findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);

        // Starts with a fresh Zone labelled anywhere, the same reset applied when the city
        // changes.
        zone = new Zone();
        zone.setZone_name(getString(R.string.anywhere));

        rate = AppUtils.loadRateHistory(this);

        // Resets the static PriceRange selection (-1 means no price range) before the price screen
        // reads it.
        PriceRange.selectedIndex = -1;
        PriceRange.resetRanges();
    }

    /**
     * Sets check-in and check-out to consecutive days, starting today for countryGroup cities and
     * tomorrow for other or null cities, then refreshes the three date labels. Example: a city
     * outside the group gets check-in today+1 and check-out today+2, and the nights label is
     * DateUtil.daysBetweenDates of those plus the night string.
     */
    private void updateDates(City city) {
        // binarySearch needs countryGroup sorted ascending; any entry added there must keep that
        // order, or lookups can miss.
        if (city != null && (Arrays.binarySearch(countryGroup, city.getCountryid()) >= 0)) {
            Calendar calendar = Calendar.getInstance();
            checkInDate = dateFormat.format(calendar.getTime());
            startDay = dateFormat.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
            checkOutDate = dateFormat.format(calendar.getTime());
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            checkInDate = dateFormat.format(calendar.getTime());
            startDay = dateFormat.format(calendar.getTime());

            calendar.add(Calendar.DATE, 1);
            checkOutDate = dateFormat.format(calendar.getTime());
        }

        // The strings were just produced by dateFormat, so they parse back; on ParseException the
        // labels are left as they were.
        try {
            checkInText.setText(dateFormatSP.format(dateFormat.parse(checkInDate)));
            checkOutText.setText(dateFormatSP.format(dateFormat.parse(checkOutDate)));
            totalDaysText.setText(DateUtil.daysBetweenDates(dateFormat.parse(checkInDate), dateFormat.parse(checkOutDate)) + getResources().getString(R.string.night));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the city in fallback order: the latest recent city, then the default id from the
     * store, then a City built here. The label is set only when the city has a name.
     */
    private void loadCity() {
        city = cityProvider.getLatestCity();
        if (city == null) {
            city = cityProvider.getSelectedCity(defaultCity);
            if (city == null) {
                city = new City();
                city.setCityid(defaultCity);
                city.setCity_name("Hongkong");
                city.setCountryid(70008);
            }
        }
        if (city != null && !TextUtil.isEmpty(city.getCity_name())) {
            cityText.setText(city.getCity_name());
        }
    }

    /**
     * Applies each child screen's result by request code, matching the codes used in onClick: 0
     * search, 1 city, 2 dates, 3 area, 4 price and stars.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child that finishes without a result Intent, for example through the back button,
        // leaves all state unchanged; resultCode itself is not checked.
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                String cd = data.getStringExtra("startDate");
                String ct = data.getStringExtra("endDate");
                Zone z = (Zone) data.getSerializableExtra("zone");
                Rate r = (Rate) data.getSerializableExtra("rate");

                // The search screen hands back its current filters; the star codes are taken as
                // given, and an empty price text keeps the current label.
                starRatingLevel = data.getStringExtra("star");
                String price = data.getStringExtra("starprice");
                if (TextUtil.isEmpty(price)) {
                    price = priceText.getText().toString();
                }
                // When a Rate came back and a price range is selected, that range is relabelled
                // under the new rate and any star part after ';' is kept. Example: returned text
                // "old;stars" with selectedIndex 2 becomes the new label of values()[2] +
                // ";stars", and minPrice and maxPrice come from that range.
                if (r != null && PriceRange.selectedIndex != -1) {
                    String[] priceArr = price.split(";");
                    PriceRange.initDefaults();
                    PriceRange.applyRate(r);
                    minPrice = PriceRange.values()[PriceRange.selectedIndex].getMin();
                    maxPrice = PriceRange.values()[PriceRange.selectedIndex].getMax();
                    if (priceArr.length > 1) {
                        price = PriceRange.values()[PriceRange.selectedIndex].getLabel() + ";" + priceArr[1];
                    } else {
                        price = PriceRange.values()[PriceRange.selectedIndex].getLabel();
                    }
                }

                priceText.setText(price);
                // The date labels are rebuilt only when either date differs from the current one.
                if (!cd.equals(checkInDate) || !checkOutDate.equals(ct)) {
                    checkInDate = cd;
                    checkOutDate = ct;
                    try {
                        checkInText.setText(dateFormatSP.format(dateFormat.parse(checkInDate)));
                        checkOutText.setText(dateFormatSP.format(dateFormat.parse(checkOutDate)));
                        totalDaysText.setText(DateUtil.daysBetweenDates(dateFormat.parse(checkInDate), dateFormat.parse(checkOutDate)) + getResources().getString(R.string.night));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The zone is replaced only when its id differs, and the label follows it.
                if (z != null && z.getZoneid() != zone.getZoneid()) {
                    zone = z;
                    statusText.setText(zone.getZone_name());
                }
                if (r != null) {
                    rate = r;
                }
                break;
            case 1:
                // When the city id changes, the chosen area no longer applies, so it resets to
                // anywhere.
                City newCity = (City) data.getSerializableExtra("city");
                if (city != null) {
                    if (city.getCityid() != newCity.getCityid()) {
                        // Reset area text
                        statusText.setText(getString(R.string.anywhere));
                        zone = new Zone();
                        zone.setZone_name(getString(R.string.anywhere));
                    }
                }
                // Dates are recomputed only when the city moves into or out of countryGroup,
                // because that decides whether today can be the check-in day. A move within the
                // same kind keeps the user's dates.
                if ((Arrays.binarySearch(countryGroup, city.getCountryid()) >= 0)
                        && (Arrays.binarySearch(countryGroup, newCity.getCountryid()) < 0)) {
                    updateDates(newCity);
                } else if ((Arrays.binarySearch(countryGroup, city.getCountryid()) < 0)
                        && (Arrays.binarySearch(countryGroup, newCity.getCountryid()) >= 0)) {
                    updateDates(newCity);
                }
                city = newCity;
                if (city != null && !TextUtil.isEmpty(city.getCity_name())) {
                    cityText.setText(city.getCity_name());
                }
                break;
            case 2:
                // Dates from the date picker replace both values as they are, and the labels are
                // rebuilt.
                checkInDate = data.getStringExtra("check-in");
                checkOutDate = data.getStringExtra("check-out");
                try {
                    checkInText.setText(dateFormatSP.format(dateFormat.parse(checkInDate)));
                    checkOutText.setText(dateFormatSP.format(dateFormat.parse(checkOutDate)));
                    totalDaysText.setText(DateUtil.daysBetweenDates(dateFormat.parse(checkInDate), dateFormat.parse(checkOutDate)) + getResources().getString(R.string.night));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // The area picker always returns a zone, and it replaces the current one.
                zone = (Zone) data.getSerializableExtra("zone");
                statusText.setText(zone.getZone_name());
                break;
            case 4:
                // Takes the price screen's display text, star codes and bounds as they are; 0 and
                // 0 mean no price range.
                String starPriceText = data.getStringExtra("starprice");
                priceText.setText(starPriceText);
                starRatingLevel = data.getStringExtra("star");
                minPrice = data.getIntExtra("minprice", 0);
                maxPrice = data.getIntExtra("maxprice", 0);
                break;
        }
    }

    /**
     * Each picker starts for a result with the request code handled in onActivityResult and plays
     * the same slide animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.select_city:
                Intent intent = new Intent(this, SelectCityActivity.class);
                // Passes the current region groups, which are still the stored ones if StatusTask
                // has not reported yet.
                intent.putExtra("destination", mRegions);
                intent.putExtra("city", city);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.new_activity_in, R.anim.old_activity_out);
                break;
            case R.id.select_daterange:
                // Opens only once updateDates has set the dates.
                if (checkInDate != null) {
                    Intent dateIntent = new Intent(this, SelectDateActivity.class);
                    dateIntent.putExtra("sp_inday", checkInDate);
                    dateIntent.putExtra("sp_outday", checkOutDate);
                    dateIntent.putExtra("start_date", startDay);
                    startActivityForResult(dateIntent, 2);
                    overridePendingTransition(R.anim.new_activity_in, R.anim.old_activity_out);
                }
                break;
            case R.id.select_area:
                if (city != null) {
                    Intent areaIntent = new Intent(this, SelectAreaActivity.class);
                    areaIntent.putExtra("cityId", city.getCityid());
                    areaIntent.putExtra("zoneId", String.valueOf(zone.getZoneid()));
                    startActivityForResult(areaIntent, 3);
                    overridePendingTransition(R.anim.new_activity_in, R.anim.old_activity_out);
                }
                break;
            case R.id.select_price:
                Intent priceIntent = new Intent(this, PriceStarActivity.class);
                priceIntent.putExtra("rate", rate);
                startActivityForResult(priceIntent, 4);
                overridePendingTransition(R.anim.new_activity_in, R.anim.old_activity_out);
                break;
            case R.id.search_btn:
                if (city != null) {
                    // Records the city in the recent-city store that loadCity reads first, before
                    // the search starts.
                    cityProvider.saveRecentCity(city);
                    Intent searchIntent = new Intent(this, HotelSearchActivity.class);
                    searchIntent.putExtra("city", city);
                    searchIntent.putExtra("check-in", checkInDate);
                    searchIntent.putExtra("check-out", checkOutDate);
                    searchIntent.putExtra("startday", startDay);
                    searchIntent.putExtra("area", zone.getZoneid());
                    searchIntent.putExtra("star", starRatingLevel);
                    searchIntent.putExtra("miniprice", minPrice);
                    searchIntent.putExtra("maxprice", maxPrice);
                    searchIntent.putExtra("current", rate);
                    // Started with request code 0 so that the filters the search screen returns
                    // flow back through case 0.
                    startActivityForResult(searchIntent, 0);
                    overridePendingTransition(R.anim.new_activity_in, R.anim.old_activity_out);
                }
                break;
        }
    }

    /**
     * Order matters here: the views must exist before loadCity and updateDates set labels, and
     * updateDates needs the city from loadCity to choose the start day. Regions are read from the
     * store at once and may later be replaced by StatusTask.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels);
        cityProvider = RecentCityDBService.getInstance(this);
        initViews();

        mRegions = cityProvider.getCountryCityGroups();
        loadCity();
        updateDates(city);
        (new StatusTask(this, handler)).start();
    }

    /**
     * Created along with the activity on the main thread, so StatusTask's messages are handled
     * there. Only what == 1, carrying a Regions object, is used.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mRegions = (Regions) msg.obj;
                    break;
            }
        }

    };

}
