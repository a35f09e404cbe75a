/*
 * Collects guest details for a hotel room order and passes the order on to a confirmation screen.
 * onCreate reads a ToOrder and display strings from the launching Intent, asks HotelPresenter for
 * cost info with parameters from buildOrderParams, and adds one guest form; onSuccess stores the
 * returned cost info. The plus and minus controls add or drop guest forms at the end of
 * roomsContainer, and each change reruns refreshPrice, whose total is the per-night price times
 * nights times the number of forms. On submit, validateGuests turns the forms into guestList, and
 * only when it passes and cost info has arrived is the order, with the total and the special
 * request, sent onward.
 */
package com.mirilia.views.activities.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.net.request.HotelPresenter;
import com.mirilia.model.contacts.Country2;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.Getcostinfo;
import com.mirilia.model.ota.ToOrder;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.CountryUtil;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.ota.RoomDetailPopup;
import com.mirilia.views.custom_views.OnCountrySelectedListener;
import com.mirilia.views.custom_views.OrderPricePopup;
import com.mirilia.views.custom_views.OtaCountryListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class OtaSubmitOrderActivity extends BaseImageLoadActivity implements OnClickListener,CommentCallback {
    /**
     * Points at the most recently created instance so other code can reach it; onDestroy clears it
     * only if it still points here.
     */
    public static Activity instance;
    private ToOrder order;
    private HashMap<String, Facility> roomMap;
    private OrderPricePopup priceDetailPopup;
    /**
     * Set by onSuccess from the cost request; submitting is refused while it is null, and it is
     * handed to the price popup and to the next screen.
     */
    private Getcostinfo costInfo;
    private ArrayList<HashMap<String, String>> guestList;
    private double totalPrice;
    /**
     * True means the next tap on the toggle opens the price popup; each tap flips it.
     */
    boolean priceExpanded = true;

    private RoomDetailPopup facilityPopup;
    /**
     * Mirrors the room count label and is kept equal to the number of guest forms in
     * roomsContainer, which starts at one from onCreate's addRoom.
     */
    private int roomCount = 1;
    /**
     * Upper bound for incrementRooms; onCreate replaces it with the room's available quantity, and
     * being static the value stays for later instances until another order overwrites it.
     */
    private static int maxRooms = 99;

    // UI 元素
    private LinearLayout roomsContainer;
    LinearLayout popupContainer;
    private TextView roomCountText;
    private TextView dateRangeText, roomNightsText, hotelNameText, totalPriceText, payTotalText, bedFoodText;
    private TextView backButton;
    private EditText phoneEdit, emailEdit, specialRequestEdit;
    private ImageView roomDetailButton;
    ImageView priceToggleImage;
    private LinearLayout roomDetailLayout;


    // 从 Intent 传入的数据
    private String hotelName, acceptInfo, bedFoodInfo;
    /**
     * Hold the latest pick from any room's nationality list, since every form's listener writes to
     * these same two fields.
     */
    String countryCode = "", countryName = "";

    private void bindViews() {
        findViewById(R.id.ll_room_add).setOnClickListener(this);
        findViewById(R.id.ll_room_sub).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        roomsContainer = findViewById(R.id.ll_rooms_container);
        popupContainer = findViewById(R.id.ll_content_fragment);
        phoneEdit = findViewById(R.id.tv_phone);
        ScreenUtils.setHintWithSize(phoneEdit, getResources().getString(R.string.ota_phone), 12);
        emailEdit = findViewById(R.id.tv_email);
        ScreenUtils.setHintWithSize(emailEdit, getResources().getString(R.string.ota_email), 12);
        specialRequestEdit = findViewById(R.id.tv_special);//特殊要求
        ScreenUtils.setHintWithSize(specialRequestEdit, getResources().getString(R.string.ota_edit_hint), 12);
        backButton = findViewById(R.id.tv_back_button);
        hotelNameText = findViewById(R.id.tv_hotel_name);
        roomCountText = findViewById(R.id.tv_room_num);
        dateRangeText = findViewById(R.id.tv_date);
        roomNightsText = findViewById(R.id.tv_nights);
        payTotalText = findViewById(R.id.tv_order_price);
        totalPriceText = findViewById(R.id.tv_price_total);
        bedFoodText = findViewById(R.id.tv_room_wide);
        priceToggleImage = findViewById(R.id.iv_price_toggle);
        roomDetailButton = findViewById(R.id.iv_roomdetail);
        roomDetailLayout = findViewById(R.id.ll_price_detail);
        roomDetailButton.setOnClickListener(this);
        roomDetailLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        priceToggleImage.setOnClickListener(this);
    }

    /**
     * Recomputes the total as sale price times nights (order.getNum) times the number of guest
     * forms, e.g. 120.5 × 2 × 3 = 723.00, shown with two decimals after the default currency in
     * both price labels. Any exception, such as a null order or an unparsable price, is swallowed
     * and leaves the labels and totalPrice as they were.
     */
    private void refreshPrice() {
        try {
            totalPrice = Double.valueOf(order.getRoom().getSale_price());
            totalPrice = totalPrice * order.getNum() * roomsContainer.getChildCount();
            DecimalFormat df = new DecimalFormat("0.00");
            totalPriceText.setText(AppConfig.DEFAULT_CURRENCY + df.format(totalPrice));
            payTotalText.setText(AppConfig.DEFAULT_CURRENCY + df.format(totalPrice));

            String breakfastQty = order.getRoom().getIncludebreakfastqty2() + "";
            roomMap = order.getRoomHashMap();
            if (roomMap.containsKey(breakfastQty + "includebreakfastqty2")) {
                roomMap.get(breakfastQty + "includebreakfastqty2").getNote();
            }

            String bedType = order.getRoom().getBedtype();
            if (roomMap.containsKey(bedType + "bedtype")) {
                roomMap.get(bedType + "bedtype").getNote();
            }

            // The bed and meal text comes from the Intent strings, with the acceptance text on a
            // second line.
            bedFoodText.setText(bedFoodInfo + "\n" + acceptInfo);

        } catch (Exception e) {

        }
    }

    /**
     * Removes only the last form: roomIndex is a 1-based count, so with 3 forms and roomIndex 3
     * the child at index 2 goes, while any other value does nothing.
     */
    private void removeRoom(int roomIndex) {
        //判断删除的是否是最后一个
        if (roomsContainer.getChildCount() == roomIndex) {
            roomsContainer.removeViewAt(roomIndex - 1);
            refreshPrice();
        }
    }

    /**
     * Fills the header labels from the order, so it must run after bindViews and with a non-null
     * order.
     */
    private void fillOrderInfo() {
        try {
            // Dates arrive as year-month-day strings, are turned into Unix seconds and come back
            // out as day.month.year; a parse failure leaves the date label unset.
            long checkInSeconds = Long.valueOf(DateUtil.toUnixSeconds(order.getCheck_in(),"yyyy-MM-dd"));
            long checkOutSeconds = Long.valueOf(DateUtil.toUnixSeconds(order.getCheck_out(),"yyyy-MM-dd"));
            CharSequence checkInDate = DateUtil.formatUnixTimestamp(checkInSeconds + "", "dd.MM.yyyy");
            CharSequence checkOutDate = DateUtil.formatUnixTimestamp(checkOutSeconds + "", "dd.MM.yyyy");
            dateRangeText.setText(checkInDate + "~" + checkOutDate);
        } catch (Exception e) {
        }
        roomNightsText.setText(order.getNum() + " " + getResources().getString(R.string.common_nights));
        hotelNameText.setText(hotelName);
        refreshPrice();
    }

    /**
     * Builds guestList from every guest form and reports whether all of them passed. Each form
     * needs a first name, last name and nationality, and the shared phone and email fields must be
     * filled, with an email matching emailPattern. The first failure shows a toast and returns
     * false, leaving guestList with the forms before it; with no forms it returns true and an
     * empty list.
     */
    private boolean validateGuests() {
        boolean isValid = false;
        // Cleared first so repeated submit taps do not pile up duplicate guests.
        guestList.clear();
        for (int i = 0; i < roomsContainer.getChildCount(); i++) {
            HashMap<String, String> guest = new HashMap<>();
            LinearLayout roomItem = (LinearLayout) roomsContainer.getChildAt(i);
            EditText firstNameEdit = roomItem.findViewById(R.id.tv_name_first);
            EditText lastNameEdit = roomItem.findViewById(R.id.tv_name_last);
            TextView nationalityText = roomItem.findViewById(R.id.tv_nationality);

            if (TextUtils.isEmpty(firstNameEdit.getText().toString()) || TextUtils.isEmpty(lastNameEdit.getText().toString())
                    || TextUtils.isEmpty(nationalityText.getText().toString())
                    || TextUtils.isEmpty(phoneEdit.getText().toString())
                    || TextUtils.isEmpty(emailEdit.getText().toString())) {
                ToastUtil.showToast(OtaSubmitOrderActivity.this,getResources().getString(R.string.ota_guest_info));
                return isValid;
            }

           Pattern  emailP = Pattern.compile(emailPattern);
            Matcher m = emailP.matcher(emailEdit.getText().toString());

            if (!m.matches()){
                ToastUtil.showToast(OtaSubmitOrderActivity.this, getResources().getString(R.string.ota_please_email));
                return isValid;
            }

            guest.put("first_name", firstNameEdit.getText().toString());
            guest.put("last_name", lastNameEdit.getText().toString());
            guest.put("nation", nationalityText.getText().toString());
            // Phone and email are the same for every guest and are copied into each entry.
            guest.put("tel", phoneEdit.getText().toString());
            guest.put("email", emailEdit.getText().toString());
            guestList.add(guest);
        }
        isValid = true;
        return isValid;
    }

    /**
     * Inflates one guest form, appends it to roomsContainer and sets up its nationality picker
     * from the country list, starting on the country that matches the SIM's dial code.
     */
    private void addRoom() {
        // Inflated with a null parent, so addView gives the form LinearLayout's default layout
        // params.
        View roomView = LayoutInflater.from(OtaSubmitOrderActivity.this).inflate(R.layout.item_submit_room, null);
        LinearLayout countryLayout = roomView.findViewById(R.id.ll_country);
        roomsContainer.addView(roomView);
        final TextView selCountry = roomView.findViewById(R.id.tv_nationality);
        List<Country2> countryList = CountryUtil.loadCountries(this);
        String dialCode = CountryUtil.getDialCodeForSim(this, countryList);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The nationality starts as the SIM country's name, as a pick on the wheel gives one.
        final OtaCountryListView countryListView = new OtaCountryListView(this, countryList,
                CountryUtil.getNameByCode(countryList, dialCode));
        // Shows the picked name on this form and copies the code and name into the activity-wide
        // fields.
        countryListView.setSelectListener(new OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(String countryCode, String countryName) {
                selCountry.setText(countryName);
                OtaSubmitOrderActivity.this.countryCode = countryCode;
                OtaSubmitOrderActivity.this.countryName = countryName;
            }
        });
        countryListView.notifySelected();
        countryLayout.addView(countryListView, listParams);
        // Tapping the row opens the picker for this form's own list.
        countryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                countryListView.showPicker();
            }
        });
        // Runs after addView so the new form is counted in the total.
        refreshPrice();
    }

    /**
     * Never goes below one form; removeRoom is given the count before decrementing so it targets
     * the last form.
     */
    private void decrementRooms() {
        if (roomCount > 1) {
            removeRoom(roomCount);
            roomCount--;
            roomCountText.setText(String.valueOf(roomCount));
        }
    }

    /**
     * Stops at maxRooms; the count label is updated before the new form is added and priced.
     */
    private void incrementRooms() {
        if (roomCount < maxRooms) {
            roomCount++;
            roomCountText.setText(String.valueOf(roomCount));
            addRoom();
        }
    }

    /**
     * Builds the cost-info request body from the order's dates and room fields, with RateCode set
     * to the app's default currency. A JSONException or a null order or room is swallowed, so the
     * object may come back partly filled.
     */
    public JSONObject buildOrderParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("StartDate",order.getCheck_in());
            params.put("EndDate",order.getCheck_out());
            params.put("HotelId", order.getRoom().getHotelid());
            params.put("RoomTypeId", order.getRoom().getRoomtypeid());
            params.put("SupplierId", order.getRoom().getSupplierid());
            params.put("RateCode", AppConfig.DEFAULT_CURRENCY);
            params.put("Ratetype", order.getRoom().getRatetype());
            params.put("Includebreakfastqty2", order.getRoom().getIncludebreakfastqty2());
            params.put("Allotmenttype", order.getRoom().getAllotmenttype());
            params.put("Supplier", order.getRoom().getSupplier());
        } catch (Exception e) {
        }
        return params;
    }

    String phonePattern ="1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}";
    /**
     * Accepts optional surrounding whitespace, a local part of word characters with single dots or
     * hyphens between segments, and a domain of alphanumeric parts joined by hyphens or dots that
     * ends in letters; for example a.b@x-y.com matches.
     */
    String emailPattern ="^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";

    @Override
    public void onNotFound(int command) {
    }

    @Override
    public void onSuccess(int command, ApiResponse<?> response) {
        // The data is cast to Getcostinfo for every command; the cost lookup started in onCreate
        // is the only request this class makes.
        costInfo = (Getcostinfo) response.getData();
    }

    @Override
    public void onError(int command) {
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_room_add:
                incrementRooms();
                break;
            case R.id.ll_room_sub:
                decrementRooms();
                break;
            case R.id.tv_back_button:
                finish();
                break;
            case R.id.iv_roomdetail:
            case R.id.ll_price_detail:
                // Both the icon and the price row open the room detail popup anchored to the hotel
                // detail view, and the window is dimmed to half opacity.
                facilityPopup.show(this, order, findViewById(R.id.ll_hotel_detail), order.getHotel().getUse_remark());
                ScreenUtils.setBackgroundAlpha(this, 0.5F);
                break;
            case R.id.iv_price_toggle:
                if (priceExpanded) {
                    priceToggleImage.setImageResource(R.drawable.ota_receipt_icon_down);
                    // The popup gets the current room count, the total last computed by
                    // refreshPrice and the cost info, which may still be null.
                    priceDetailPopup.showPopup(v, order, roomCount, totalPrice, costInfo);
                    popupContainer.setVisibility(View.VISIBLE);
                } else {
                    priceToggleImage.setImageResource(R.drawable.ota_receipt_icon_up);
                    priceDetailPopup.dismissPopup();
                }
                priceExpanded = !priceExpanded;
                break;
            case R.id.btn_submit:
                // validateGuests runs first and shows its own toast on failure; the cost-info
                // toast shows whenever cost info is missing, so both can appear on one tap.
                if (validateGuests() && costInfo != null) {
                    order.setFirstlist(guestList);
                    // The order's sale price is replaced with the full total for all rooms and
                    // nights before it is passed on.
                    order.setSale_price(totalPrice);
                    order.setSpecial(specialRequestEdit.getText().toString().trim());
                    intent = new Intent(OtaSubmitOrderActivity.this, OtaConfirmOrderActivity.class);
                    intent.putExtra("toOrder", order);
                    intent.putExtra("hotelName", hotelName);
                    intent.putExtra("getcostinfo", costInfo);
                    intent.putExtra("accept",acceptInfo);
                    intent.putExtra("bed_food",bedFoodInfo);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_translate_in_right, R.anim.activity_translate_out_left);
                } else if (costInfo == null) {
                    ToastUtil.showToast(OtaSubmitOrderActivity.this,getResources().getString(R.string.ota_cost_info_error));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_order);
        instance = this;
        priceDetailPopup = new OrderPricePopup(this);
        priceDetailPopup.setCallback(new OtaSubmitOrderCallback(this));
        guestList = new ArrayList<>();

        order = (ToOrder) getIntent().getSerializableExtra("toOrder");
        hotelName = getIntent().getStringExtra("hotelName");
        acceptInfo = getIntent().getStringExtra("accept");
        bedFoodInfo = getIntent().getStringExtra("bed_food");
        facilityPopup = new RoomDetailPopup(this, false);
        // bindViews has to come before fillOrderInfo and addRoom, which both use its views.
        bindViews();
        if (order != null) {
            // Caps the room stepper at the quantity the room reports as available.
            maxRooms = order.getRoom().getQtyable();
            if (NetworkUtils.isNetworkAvailable(OtaSubmitOrderActivity.this)) {
                HotelPresenter presenter = new HotelPresenter(this);
                presenter. requestCostInfo(buildOrderParams());
                fillOrderInfo();
            }
        }
        addRoom();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points here, so a newer instance's reference survives this
        // one's teardown.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
