/*
 * Shows one hotel's detail screen: banner images, stars, a static map and distance, facilities,
 * and the bookable rooms as expandable cards, and hands a chosen room to the order screen.
 * onCreate reads the intent (hotel, dates, currency, facility map), fills in default dates and
 * binds any hotel passed in. When online, it asks HotelRoomPresenter for the full hotel detail,
 * and the replies come back through the CommentCallback methods, told apart by request type. The
 * date and currency pickers return through onActivityResult, which updates the shared checkInDate,
 * checkOutDate and currencyCode fields and reloads only the rooms. renderRooms turns codes into
 * text through roomFacilities and hotelFacilities, so both maps and hotel must be set before it
 * runs.
 */
package com.mirilia.views.activities.ota;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.net.request.HotelRoomPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.Hotel;
import com.mirilia.model.ota.HotelDetailRespond;
import com.mirilia.model.ota.Rate;
import com.mirilia.model.ota.Room;
import com.mirilia.model.ota.ToOrder;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateFormats;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.activities.TagsLocationActivity;
import com.mirilia.views.activities.pay.OtaSubmitOrderActivity;
import com.mirilia.views.custom_views.BannerPageListener;
import com.mirilia.views.custom_views.FlyBanner;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.MyOnTouchScrollView;
import com.mirilia.views.custom_views.OnItemSelectedListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HotelDetailActivity extends MangerActivity implements View.OnClickListener, CommentCallback {
    /**
     * Static pointer to the most recently created screen; see onCreate and onDestroy for when it
     * is set and cleared.
     */
    public static HotelDetailActivity instance;
    private LoadingDialog2 loadingView;
    private String hotelName;
    /**
     * Starts as the hotelId extra (0 when absent) and is replaced by the passed hotel's id; detail
     * and room requests are only sent while it is above 0.
     */
    private int hotelId;

    private LinearLayout offlineLayout;

    private AddressBookDoc addressBookDoc = null;

    private Button backButton;
    TextView titleText;
    ImageView currencyButton;
    RelativeLayout titleBar;

    private MyOnTouchScrollView scrollView;
    private FlyBanner banner;
    TextView pageIndicator;
    private TextView nameText;
    private ImageView starIcon1, starIcon2, starIcon3, starIcon4, starIcon5;
    private TextView hotelInfoText;

    /**
     * Sent with every detail and room request and printed before each price; replaced by the
     * currency extra in onCreate or by the rate picker's result.
     */
    private String currencyCode = "USD";

    /**
     * Passed to the date picker as start_date; it is reset to the default check-in whenever the
     * dates are defaulted.
     */
    private String startDay = "";

    private ImageView mapImage;

    private LinearLayout mapLayout, taxiLayout;

    private LinearLayout addressLayout;
    private TextView addressText, distanceText;

    private LinearLayout facilitiesLayout;

    private LinearLayout dateLayout;
    private TextView checkInText, checkOutText, nightsText;
    private TextView errorText;
    private LinearLayout roomContainer;
    /**
     * Request types passed to HotelRoomPresenter; onSuccess uses them to tell a room reload (11)
     * from a full detail reply (22), while onError and onNotFound ignore the type.
     */
    private final int roomRequestType = 11;
    private final int hotelRequestCode = 22;

    FacilityPopup facilityPopup;
    RoomDetailPopup viewHelper;

    FeedLink userLocation;
    Hotel hotel;

    /**
     * roomFacilities keys are code plus suffix (a bed type 2 is looked up as "2bedtype"), while
     * hotelFacilities keys are prefix plus code ("acceptcustom3", "facilities5"); each value's
     * note is the text shown.
     */
    private HashMap<String, Facility> roomFacilities,hotelFacilities;

    /**
     * Formats the default check-in and check-out days built in onCreate and bindHotel.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 这些国家的默认入住日期为今天,其他国家为明天
    private final int[] holidayCountries = new int[]{70007, 70008, 70009};

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final int dateRequestCode = 10;
    private final int rateRequestCode = 20;

    /**
     * Looks up and wires every view. It must run after setContentView and before bindHotel or any
     * callback, since those write to these fields; it also puts hotelName into nameText, so
     * hotelName must be read first.
     */
    @SuppressLint("SimpleDateFormat")
    private void initViews() {
        backButton = (Button) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        currencyButton = (ImageView) findViewById(R.id.currency_button);
        currencyButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.text_title);
        titleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);
        // The title bar stays hidden until the first scroll or until the offline branch in
        // onCreate shows it.
        titleBar.setVisibility(View.GONE);

        banner = (FlyBanner) findViewById(R.id.hotel_banner);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        banner.getLayoutParams().width = screenWidth;
        // Keeps the banner at 16:9 across the full width; with integer math a 1080 px screen gives
        // 1080 * 9 / 16 = 607 px.
        banner.getLayoutParams().height = screenWidth * 9 / 16;
        banner.setAutoPlay(false);

        pageIndicator = (TextView) findViewById(R.id.text_page_indicator);
        nameText = (TextView) findViewById(R.id.text_hotel_name);
        starIcon1 = (ImageView) findViewById(R.id.hotel_star_1);
        starIcon2 = (ImageView) findViewById(R.id.hotel_star_2);
        starIcon3 = (ImageView) findViewById(R.id.hotel_star_3);
        starIcon4 = (ImageView) findViewById(R.id.hotel_star_4);
        starIcon5 = (ImageView) findViewById(R.id.hotel_star_5);
        hotelInfoText = (TextView) findViewById(R.id.text_hotel_info);

        mapImage = (ImageView) findViewById(R.id.image_map);
        mapImage.setOnClickListener(this);
        mapImage.getLayoutParams().width = screenWidth;
        mapImage.getLayoutParams().height = screenWidth * 9 / 16;

        taxiLayout = (LinearLayout) findViewById(R.id.layout_taxi);
        taxiLayout.setOnClickListener(this);

        mapLayout = (LinearLayout) findViewById(R.id.layout_map);
        mapLayout.setOnClickListener(this);

        addressLayout = (LinearLayout) findViewById(R.id.layout_address);
        addressText = (TextView) findViewById(R.id.text_address);
        distanceText = (TextView) findViewById(R.id.text_distance);

        facilitiesLayout = (LinearLayout) findViewById(R.id.layout_hotel_facilities);
        facilitiesLayout.setOnClickListener(this);



        dateLayout = (LinearLayout) findViewById(R.id.layout_search_date);
        dateLayout.setOnClickListener(this);
        checkInText = (TextView) findViewById(R.id.text_check_in);
        checkOutText = (TextView) findViewById(R.id.text_check_out);
        nightsText = (TextView) findViewById(R.id.text_nights);
        errorText = (TextView) findViewById(R.id.text_check_rooms_avaliable);
        errorText.setOnClickListener(this);
        roomContainer = (LinearLayout) findViewById(R.id.room_container);

        nameText.setText(hotelName);

        scrollView = (MyOnTouchScrollView) findViewById(R.id.hotel_detail_scrollview);
        scrollView.setScrollListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int scrollY) {
                // Makes the bar visible on any scroll; at low alpha it is still see-through.
                titleBar.setVisibility(View.VISIBLE);
                // The fade distance is the banner height. Example on a 1080 px screen: 607 px, and
                // scrollY 300 gives 300 / 607 * 255 = 126.
                float distance = ScreenUtils.getScreenWidth(HotelDetailActivity.this) * 9 / 16;
                int alpha = (int) ((scrollY / distance) * 255);
                // The currency button swaps its background at a fixed 50 px, independent of the
                // fade alpha.
                if (scrollY > 50)
                    currencyButton.setBackgroundResource(R.drawable.bg_active_currency_button);
                else
                    currencyButton.setBackgroundResource(R.drawable.bg_currency_button);
                // Snaps near-transparent values to 0 and near-opaque ones to 255. For example,
                // scrollY 500 gives 210, which becomes 255; any scroll past the banner height
                // would otherwise exceed 255 before this clamp.
                if (alpha <= 20)
                    alpha = 0;
                if (alpha >= 200)
                    alpha = 255;

                titleText.setTextColor(Color.argb(alpha, 255, 255, 255));
                titleBar.setBackgroundColor(Color.argb(alpha, 231, 84, 82));
            }
        });

        offlineLayout = (LinearLayout) findViewById(R.id.offline_notification_layout);

        loadingView = new LoadingDialog2(this);
    }

    List<HotelDetailHolderB> roomCards;

    View roomCardView, roomRowView;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM.dd");

    /**
     * Parses both dates with DateFormats.isoDateDefault, stores the day gap in nightCount and
     * shows the labels plus the night count. If either parse fails, the stack trace is printed and
     * the labels and nightCount keep their old values, because nightCount is assigned only after
     * both parses succeed.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateDates(String checkIn, String checkOut) {
        try {
            Date date1 = DateFormats.isoDateDefault.parse(checkIn);
            Date date2 = DateFormats.isoDateDefault.parse(checkOut);
            // renderRooms copies nightCount into each ToOrder, so this must run before rooms are
            // rendered for new dates.
            nightCount = DateUtil.daysBetween(date1.getTime(), date2.getTime());
            checkInText.setText(shortDateFormat.format(date1));
            checkOutText.setText(shortDateFormat.format(date2));
            nightsText.setText(nightCount + getResources().getString(R.string.night));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens directions from the stored user location to the hotel. The URL puts the location's
     * title where the hotel's latitude goes and its url where the longitude goes.
     */
    private void openMap(Hotel hotel) {
        // Runs only with a stored user location and a nonzero hotel latitude. Otherwise the tap
        // does nothing.
        if (userLocation != null && hotel != null && hotel.getLat() != 0) {
            // 从用户当前位置到酒店的路线
            String uri = "http://ditu.google.cn/maps?f=d&source=s_d&saddr=" + userLocation.getTitle() + "," + userLocation.getUrl()
                    + "&daddr=" + hotel.getLat() + "," + hotel.getLng() + "&hl=en";
            // A view intent on a web URL; when the maps app is absent it is left for the system to
            // resolve.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            // 安装了谷歌地图时优先用它打开
            try {
                // getPackageInfo throws NameNotFoundException for a missing package, so
                // setClassName is only reached when the maps app is installed; the exception is
                // swallowed and the plain intent still starts.
                getPackageManager().getPackageInfo("com.google.android.apps.maps", 0);
                intent.addFlags(0);
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    /**
     * Builds one collapsible card per non-empty inner list. The list's first room supplies the
     * card's image, name, bed text and price, and every room in the list becomes a bookable row
     * inside the card. A null or empty outer list leaves the current views untouched.
     * roomFacilities, hotelFacilities, hotel and addressBookDoc must be non-null here.
     */
    private void renderRooms(List<List<Room>> roomList) {
        if (!AppUtils.isCollectionEmpty(roomList)) {
            HotelDetailHolderA holderA;
            // Rebuilt on each render, so the accordion listeners only look at the cards now shown.
            roomCards = new ArrayList<>();
            roomContainer.removeAllViews();
            for (int i = 0; i < roomList.size(); i++) {
                // Empty groups get no card; the card index i still counts them.
                if (AppUtils.isCollectionEmpty(roomList.get(i)))
                    continue;
                final HotelDetailHolderB holderB = createRoomCard();
                roomCards.add(holderB);
                roomContainer.addView(holderB.view);
                List<Room> rooms = roomList.get(i);
                // Accordion toggle: tapping an open card closes it, and opening one closes every
                // other open card, so at most one stays expanded.
                holderB.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holderB.tagLayout.getVisibility() == View.VISIBLE) {
                            holderB.tagLayout.setVisibility(View.GONE);
                            holderB.badgeImage.setImageResource(R.mipmap.hotel_arrow_down);
                        } else {
                            holderB.tagLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < roomCards.size(); i++) {
                                if (!roomCards.get(i).equals(holderB) && roomCards.get(i).tagLayout.getVisibility() == View.VISIBLE) {
                                    roomCards.get(i).tagLayout.setVisibility(View.GONE);
                                    roomCards.get(i).badgeImage.setImageResource(R.mipmap.hotel_arrow_down);
                                }
                            }

                            holderB.badgeImage.setImageResource(R.mipmap.hotel_arrow_up);
                        }
                    }
                });
                // Safe to take index 0 because empty groups were skipped above.
                Room room = rooms.get(0);
                ImageLoader.getInstance().displayImage(room.getRoom_pic(), holderB.imageView, addressBookDoc.imageOptions);
                holderB.titleView.setText(room.getNameeng());
                String bedText = room.getBedtype();
                // Maps the raw bed code to its note; an unmapped code is shown as-is.
                if (roomFacilities.containsKey(bedText + "bedtype"))
                    bedText = roomFacilities.get(bedText + "bedtype").getNote();
                holderB.priceView.setText(bedText);
                // Html.fromHtml shrinks the currency code in front of the price, for example a
                // small "USD" followed by 120.
                holderB.addressView.setText(Html.fromHtml("<small>" + currencyCode + "</small>" + room.getSale_price()));
                // A placeholder arrow; the end of the loop sets the final up or down arrow.
                holderB.badgeImage.setImageResource(R.mipmap.hotel_arrow_default);
                if (AppUtils.isCollectionEmpty(rooms)) {
                    continue;
                }
                holderB.tagLayout.removeAllViews();
                for (int j = 0; j < rooms.size(); j++) {
                    holderA = createRoomRow();
                    holderB.tagLayout.addView(holderA.view);
                    Room roomItem = rooms.get(j);

                    // Concatenating with "" turns the rate type into a key, e.g. 3 becomes
                    // "3ratetype". Unmapped codes show the raw value, and an empty note hides the
                    // title line.
                    String roomText = "" + roomItem.getRatetype();
                    if (roomFacilities.containsKey(roomText + "ratetype"))
                        roomText = roomFacilities.get(roomText + "ratetype").getNote();
                    if (!TextUtils.isEmpty(roomText)) {
                        holderA.titleView.setText(roomText);
                        holderA.titleView.setVisibility(View.VISIBLE);
                    } else
                        holderA.titleView.setVisibility(View.GONE);
                    // Breakfast text follows the same lookup, keyed as value plus
                    // "includebreakfastqty2".
                    String includefood = "" + roomItem.getIncludebreakfastqty2();
                    if (roomFacilities.containsKey(includefood + "includebreakfastqty2"))
                        includefood = roomFacilities.get(includefood + "includebreakfastqty2").getNote();
                    holderA.priceView.setText(includefood);
                    // Every row gets the same non-refundable label whatever the room data says.
                    holderA.addressView.setText(getString(R.string.non_refundable));

                    // Cancellation text comes from the hotel's comma-separated acceptcustom codes,
                    // not from the room. Each code is looked up as "acceptcustom" + code, unmapped
                    // codes are skipped, and the notes are joined with ", ". Codes are not
                    // trimmed, so "1, 4" looks up "acceptcustom 4".
                    String canccelationText = "";
                    if (!TextUtil.isEmpty(hotel.getAcceptcustom())) {
                        String[] canccelations = hotel.getAcceptcustom().split(",");
                        for (int k = 0; k < canccelations.length; k++) {
                            if (hotelFacilities.containsKey("acceptcustom" + canccelations[k])) {
                                if (TextUtil.isEmpty(canccelationText))
                                    canccelationText += hotelFacilities.get("acceptcustom" + canccelations[k]).getNote();
                                else
                                    canccelationText += ", " + hotelFacilities.get("acceptcustom" + canccelations[k]).getNote();
                            }
                        }
                    }
                    // When no code maps, the cancellation line is hidden, and the empty text is
                    // what goes into ToOrder's accept field below.
                    if (!TextUtil.isEmpty(canccelationText)) {
                        canccelationText = getString(R.string.hotel_info_canccelation) + " " + canccelationText;
                        holderA.phoneView.setVisibility(View.VISIBLE);
                        holderA.phoneView.setText(canccelationText);
                    } else
                        holderA.phoneView.setVisibility(View.GONE);
                    holderA.starsView.setText(Html.fromHtml("<small>" + currencyCode + "</small>" + roomItem.getSale_price()));
                    // The "only left" hint appears only for 1 to 5 rooms; for example, 3 gives the
                    // formatted string with 3, while 0, negative or 6+ leave it blank.
                    if (roomItem.getQtyable() > 5 || roomItem.getQtyable() <= 0)
                        holderA.ratingView.setText("");
                    else
                        holderA.ratingView.setText(String.format(getString(R.string.only_left), roomItem.getQtyable()));
                    if (roomItem.getQtyable() > 0) {
                        holderA.bookButton.setText(getString(R.string.book));
                        holderA.bookButton.setBackgroundResource(R.drawable.book_hotel_button);
                    } else {
                        holderA.bookButton.setText(getString(R.string.sold_out));
                        holderA.bookButton.setBackgroundResource(R.drawable.bg_button_gray);
                    }

                    // Snapshots the current dates, night count and currency into the order. Date
                    // and currency changes go through loadRooms and a fresh render, so rows are
                    // rebuilt instead of going stale.
                    ToOrder toOrder = new ToOrder();
                    toOrder.setRoom(roomItem);
                    toOrder.setCheck_in(checkInDate);
                    toOrder.setCheck_out(checkOutDate);
                    toOrder.setNum(nightCount);
                    toOrder.setHotel(hotel);
                    toOrder.setAccept(holderA.phoneView.getText().toString());
                    // Uses the card's first room name and bed text together with this row's
                    // breakfast text.
                    String bed_food = room.getNameeng() + ", " + includefood + ", " + bedText;
                    toOrder.setBed_food(bed_food);
                    toOrder.setCurrency_code(currencyCode);
                    toOrder.setRoomHashMap(roomFacilities);

                    // Final copies so the anonymous listeners below can capture this iteration's
                    // values.
                    final Room finalRoom = roomItem;
                    final ToOrder finalToOrder = toOrder;
                    final HotelDetailHolderA finalHolderA = holderA;
                    final String finalBed_food = bed_food;
                    holderA.bookButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Availability is checked at tap time on the captured room; sold-out
                            // rows open the room detail popup instead of the order screen.
                            if (finalRoom.getQtyable() > 0) {
                                Intent submitOrderIntent = new Intent(HotelDetailActivity.this, OtaSubmitOrderActivity.class);
                                submitOrderIntent.putExtra("toOrder", finalToOrder);
                                submitOrderIntent.putExtra("hotelName", hotel.getName());
                                submitOrderIntent.putExtra("accept", finalHolderA.phoneView.getText().toString());
                                submitOrderIntent.putExtra("bed_food", finalBed_food);
                                startActivity(submitOrderIntent);
                                overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_left_out);
                            } else {
                                // The popup is anchored to the root view, and the window is dimmed
                                // to half alpha while it shows.
                                viewHelper.show(HotelDetailActivity.this, finalToOrder, HotelDetailActivity.this.findViewById(R.id.hotel_detail_parent), hotel.getUse_remark());
                                ScreenUtils.setBackgroundAlpha(HotelDetailActivity.this, 0.5f);
                            }

                        }
                    });
                    // Tapping the row outside the button always opens the detail popup, whether
                    // the room is available or not.
                    holderA.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            viewHelper.show(HotelDetailActivity.this, finalToOrder, HotelDetailActivity.this.findViewById(R.id.hotel_detail_parent), hotel.getUse_remark());
                            ScreenUtils.setBackgroundAlpha(HotelDetailActivity.this, 0.5f);
                        }
                    });
                }

                // Only the card for group 0 starts open with an up arrow. If group 0 is empty,
                // every card shown starts collapsed.
                if (i != 0) {
                    holderB.badgeImage.setImageResource(R.mipmap.hotel_arrow_down);
                    holderB.tagLayout.setVisibility(View.GONE);
                } else {
                    holderB.badgeImage.setImageResource(R.mipmap.hotel_arrow_up);
                }
            }
        }
    }

    /**
     * Inflates with a null parent, so addView in renderRooms supplies the layout params. priceView
     * is bound to room_detail and gets the bed text, while addressView is bound to room_price and
     * gets the price.
     */
    private HotelDetailHolderB createRoomCard() {
        HotelDetailHolderB holder = new HotelDetailHolderB(HotelDetailActivity.this);
        roomCardView = getLayoutInflater().inflate(R.layout.layout_room_card, null);
        holder.view = roomCardView;
        holder.layout = (RelativeLayout) roomCardView.findViewById(R.id.room_card_layout);
        holder.imageView = (ImageView) roomCardView.findViewById(R.id.room_image_view);
        holder.badgeImage = (ImageView) roomCardView.findViewById(R.id.badge_icon);
        holder.badgeImage.setImageResource(R.mipmap.hotel_arrow_down);
        holder.titleView = (TextView) roomCardView.findViewById(R.id.room_title);
        holder.priceView = (TextView) roomCardView.findViewById(R.id.room_detail);
        holder.addressView = (TextView) roomCardView.findViewById(R.id.room_price);
        holder.tagLayout = (LinearLayout) roomCardView.findViewById(R.id.room_container);
        return holder;
    }

    /**
     * Field names do not match their use: priceView holds breakfast, addressView the
     * non-refundable label, phoneView (contact_text) the cancellation text, starsView the price
     * and ratingView the rooms-left hint.
     */
    private HotelDetailHolderA createRoomRow() {
        HotelDetailHolderA holder = new HotelDetailHolderA(HotelDetailActivity.this);
        roomRowView = getLayoutInflater().inflate(R.layout.layout_room_item, null);
        holder.view = roomRowView;
        holder.layout = (RelativeLayout) roomRowView.findViewById(R.id.room_item_layout);
        holder.titleView = (TextView) roomRowView.findViewById(R.id.title_text);
        holder.priceView = (TextView) roomRowView.findViewById(R.id.name_text);
        holder.addressView = (TextView) roomRowView.findViewById(R.id.address_text);
        holder.phoneView = (TextView) roomRowView.findViewById(R.id.contact_text);
        holder.starsView = (TextView) roomRowView.findViewById(R.id.stars_price_text);
        holder.ratingView = (TextView) roomRowView.findViewById(R.id.text_rating);
        holder.bookButton = (Button) roomRowView.findViewById(R.id.listing_book_button);
        return holder;
    }

    /**
     * Fills the header, banner, default dates, stars, static map, address and distance. It is
     * called from onCreate with the intent's hotel and again from onSuccess with the server's
     * hotel; a null hotel only shows an error toast.
     */
    private void bindHotel(Hotel hotel) {
        if (hotel == null) {
            ToastUtil.showToast(HotelDetailActivity.this, R.string.unknow_error);
        } else {
            titleText.setText(hotel.getName());
            List<String> images = hotel.getPics();
            if (!AppUtils.isCollectionEmpty(images)) {
                List<String> bannerImages = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    bannerImages.add(AppConfig.buildImageUrl(images.get(i)));
                }
                banner.setImages(bannerImages);
                // The page indicator is shown only for more than one image and starts at "1/N".
                if (bannerImages.size() > 1) {
                    pageIndicator.setVisibility(View.VISIBLE);
                    pageIndicator.setText("1/" + bannerImages.size());
                    banner.setOnPageChangeListener(new BannerPageListener() {
                        @Override
                        public void onPageChanged(int position, int total) {
                            // Shows position over total and ignores any position above total.
                            if (position <= total)
                                pageIndicator.setText(position + "/" + total);
                        }
                    });
                } else
                    pageIndicator.setVisibility(View.GONE);
            } else
                pageIndicator.setVisibility(View.GONE);
            nameText.setText(hotel.getName());


            // Defaults only when check-in is still empty. Hotels whose country is in
            // holidayCountries get today to tomorrow; others get tomorrow to the day after, so
            // both cases give one night.
            if (TextUtil.isEmpty(checkInDate)) {
                // Arrays.binarySearch needs holidayCountries sorted ascending; a new code added
                // out of order could be missed.
                if (Arrays.binarySearch(holidayCountries, hotel.getCountry()) >= 0) {
                    Date currentDate = new Date();
                    checkInDate = dateFormat.format(currentDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 1);
                    checkOutDate = dateFormat.format(calendar.getTime());
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 1);
                    checkInDate = dateFormat.format(calendar.getTime());
                    calendar.add(Calendar.DATE, 1);
                    checkOutDate = dateFormat.format(calendar.getTime());
                }
                // Keeps the picker's earliest selectable day in step with the defaulted check-in.
                startDay = checkInDate;
            }
            updateDates(checkInDate, checkOutDate);

            // Star tiers: 50 and up lights five icons, 40 to 49 four, and 30 to 39 three, so 45
            // lights four. Below 30 nothing is set and the icons keep their layout image.
            int startNum = hotel.getStarNum();
            if (startNum >= 50) {
                starIcon1.setImageResource(R.mipmap.start_yellow);
                starIcon2.setImageResource(R.mipmap.start_yellow);
                starIcon3.setImageResource(R.mipmap.start_yellow);
                starIcon4.setImageResource(R.mipmap.start_yellow);
                starIcon5.setImageResource(R.mipmap.start_yellow);
            } else if (startNum >= 40 && startNum < 50) {
                starIcon1.setImageResource(R.mipmap.start_yellow);
                starIcon2.setImageResource(R.mipmap.start_yellow);
                starIcon3.setImageResource(R.mipmap.start_yellow);
                starIcon4.setImageResource(R.mipmap.start_yellow);
            } else if (startNum >= 30 && startNum < 40) {
                starIcon1.setImageResource(R.mipmap.start_yellow);
                starIcon2.setImageResource(R.mipmap.start_yellow);
                starIcon3.setImageResource(R.mipmap.start_yellow);
            }

            // Builds a 640x320 static map image at zoom 15, centred on the hotel with one marker
            // at the same latitude,longitude.
            String position = hotel.getLat() + "," + hotel.getLng();
            StringBuffer mapUrl = new StringBuffer();
            mapUrl.append("http://ditu.google.cn/maps/api/staticmap?center=")
                    .append(position).append("&zoom=15&size=640x320&markers=size:mid|color:blue|label:A|")
                    .append(position).append("&key=YOUR_GOOGLE_MAPS_API_KEY")
                    .append("&language=en");
            ImageLoader.getInstance().displayImage(mapUrl.toString(), mapImage);
            addressText.setText(hotel.getAddress());
            // Distance needs a stored user location and a nonzero hotel latitude. The location's
            // url and title are parsed as numbers, and a non-numeric value blanks the text.
            if (userLocation != null && hotel != null && hotel.getLat() != 0) {
                try {
                    DecimalFormat df = new DecimalFormat("##");
                    double distanceD = GeoUtil.greatCircleDistance(Double.valueOf(userLocation.getUrl()), Double
                            .valueOf(userLocation.getTitle()), hotel.getLng(), hotel.getLat());
                    // The value is read as metres. Above 1000 it shows whole kilometres (2650
                    // becomes "3 km" under the half-even rounding of "##"), under 100 it shows
                    // "<100 m", and otherwise it shows whole metres, so 456.7 becomes "457 m".
                    if (distanceD > 1000) {
                        distanceD = distanceD / 1000;
                        distanceText.setText(df.format(distanceD) + " km");
                    } else if (distanceD < 100) {
                        distanceText.setText("<100 m");
                    } else {
                        distanceText.setText(df.format(distanceD) + " m");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    distanceText.setText("");
                }
            } else
                distanceText.setText("");
            updateDates(checkInDate, checkOutDate);
        }
    }

    /**
     * Overwritten by updateDates; 1 is only the starting value.
     */
    private int nightCount = 1;
    /**
     * Filled from the intent or defaults in onCreate, then changed by the date picker result.
     */
    private String checkInDate = "", checkOutDate = "";

    /**
     * Reloads only the rooms for the current dates and currency. The reply comes back through
     * onSuccess with roomRequestType, or through onError or onNotFound.
     */
    private void loadRooms() {
        loadingView.show();
        HotelRoomPresenter presenter = new HotelRoomPresenter(this);
        presenter.requestRooms(hotelId, roomRequestType, checkInDate, checkOutDate, currencyCode);
    }

    /**
     * Clears the room list and makes the error text clickable; tapping it retries through
     * loadRooms, which reloads rooms only and not the hotel detail.
     */
    @Override
    public void onNotFound(int requestType) {
        loadingView.dismiss();
        roomContainer.removeAllViews();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(getString(R.string.net_error) + "\nTry again");
        errorText.setClickable(true);
    }

    @Override
    public void onSuccess(int requestType, ApiResponse<?> response) {
        loadingView.dismiss();

        if (requestType == roomRequestType) {
            int code = response.getCode();
            // roomFacilities is replaced before renderRooms reads it. The unchecked casts require
            // the extra to be that map and the data to be the grouped room list.
            roomFacilities = (HashMap<String, Facility>) response.getExtra();
            List<List<Room>> roomList = (List<List<Room>>) response.getData();
            if (code == 1 && !AppUtils.isCollectionEmpty(roomList)) {
                errorText.setVisibility(View.GONE);
                renderRooms(roomList);
            } else {
                roomContainer.removeAllViews();
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.no_room_available_select_date);
                errorText.setClickable(false);
            }
        } else if (requestType == hotelRequestCode) {
            // A detail reply whose code is not 1 changes nothing on screen and shows no error.
            if (response.getCode() == 1) {
                HotelDetailRespond respond = (HotelDetailRespond) response.getData();
                hotelFacilities = respond.getHotelFacilities();
                hotel = respond.getHotel();
                if (hotel != null)
                    bindHotel(hotel);
                // Set after bindHotel but before renderRooms, which depends on it together with
                // hotelFacilities and hotel.
                roomFacilities = respond.getRoomFacilities();
                List<List<Room>> roomList = respond.getRooms();
                if (AppUtils.isCollectionEmpty(roomList)) {
                    roomContainer.removeAllViews();
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_room_available_select_date);
                    errorText.setClickable(false);
                } else {
                    errorText.setVisibility(View.GONE);
                    renderRooms(roomList);
                }
            }
        }
    }

    @Override
    public void onError(int requestType) {
        loadingView.dismiss();
        roomContainer.removeAllViews();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(getString(R.string.request_error) + "\nTry again");
        errorText.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == dateRequestCode) {
            checkInDate = data.getStringExtra("check-in");
            checkOutDate = data.getStringExtra("check-out");
            updateDates(checkInDate, checkOutDate);
            loadRooms();
        }

        if (resultCode == RESULT_OK && requestCode == rateRequestCode) {
            Rate rate = (Rate) data.getSerializableExtra("rate");
            if (rate != null && !TextUtil.isEmpty(rate.getCode())) {
                currencyCode = rate.getCode();
                loadRooms();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                overridePendingTransition(R.anim.base_slide_left_out, R.anim.base_slide_right_out);
                break;
            case R.id.layout_search_date:
                // Hands the current dates and startDay to the picker; the answer returns as
                // "check-in" and "check-out" under dateRequestCode.
                Intent intent = new Intent(this, SelectDateActivity.class);
                intent.putExtra("sp_inday", checkInDate);
                intent.putExtra("sp_outday", checkOutDate);
                intent.putExtra("start_date", startDay);
                startActivityForResult(intent, dateRequestCode);
                overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_left_out);
                break;
            case R.id.layout_hotel_facilities:
                // Turns the hotel's comma-separated facility codes into map entries keyed
                // "facilities" + code. Each code adds whatever the map returns, which is null for
                // an unmapped code, and hotelFacilities must be non-null when codes exist.
                if (hotel != null) {
                    List<Facility> facilities = new ArrayList<>();
                    Facility facility;
                    if (!TextUtil.isEmpty(hotel.getFacilities())) {
                        String[] keys = hotel.getFacilities().split(",");
                        for (int i = 0; i < keys.length; i++) {
                            Log.i("facilitie key -> ", "facilities" + keys[i]);
                            facility = hotelFacilities.get("facilities" + keys[i]);
                            facilities.add(facility);
                        }
                    }
                    facilityPopup.show(this, facilities, hotel.getIntroducechn(), this.findViewById(R.id.hotel_detail_parent));
                    ScreenUtils.setBackgroundAlpha(this, 0.5f);
                }
                break;

            case R.id.layout_taxi:
                // Passes the current hotel, which is null if none has been bound yet.
                Intent taxiIntent = new Intent(this, TaxiActivity.class);
                taxiIntent.putExtra("hotel", hotel);
                startActivity(taxiIntent);
                overridePendingTransition(R.anim.base_slide_left_out, R.anim.base_slide_right_out);
                break;
            case R.id.text_check_rooms_avaliable:
                // Retry only reloads rooms, and only when online with a known hotelId; otherwise
                // it shows a network-error toast.
                if (NetworkUtils.isNetworkAvailable(HotelDetailActivity.this) && hotelId > 0)
                    loadRooms();
                else
                    ToastUtil.showToast(HotelDetailActivity.this, R.string.net_error);
                break;

            case R.id.image_map:
                // Same nonzero-latitude rule as openMap.
                if (hotel != null && hotel.getLat() != 0) {
                    Intent mapIntent = new Intent(this, TagsLocationActivity.class);
                    mapIntent.putExtra("latitude", hotel.getLat());
                    mapIntent.putExtra("longitude", hotel.getLng());
                    startActivity(mapIntent);
                    overridePendingTransition(R.anim.base_slide_left_out, R.anim.base_slide_right_out);
                }
                break;
            case R.id.layout_map:
                openMap(hotel);
                break;

            case R.id.currency_button:
                // The chosen currency comes back under rateRequestCode and triggers a room reload.
                Intent rateIntent = new Intent(this, SelectRateActivity.class);
                rateIntent.putExtra("code", currencyCode);
                startActivityForResult(rateIntent, rateRequestCode);
                overridePendingTransition(R.anim.base_slide_left_out, R.anim.base_slide_right_out);
                break;
        }
    }


    /**
     * Reads the intent, defaults the dates, binds any passed hotel and then requests the full
     * detail when online. The order matters: initViews needs hotelName, and the popups must exist
     * before any room row or facility click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        // renderRooms uses this object's imageOptions for room pictures, so it must be set before
        // any reply arrives.
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        // Static reference. Each new activity overwrites it, and it is cleared when this
        // activity is destroyed.
        instance = this;

        hotelName = getIntent().getStringExtra("hotelName");
        initViews();

        userLocation = LocationDBService.getInstance(getApplicationContext()).getLocation();


        // Any of these may be null when the caller omits them.
        checkInDate = getIntent().getStringExtra("startDate");
        checkOutDate = getIntent().getStringExtra("endDate");
        startDay = getIntent().getStringExtra("startDay");
        hotelId = getIntent().getIntExtra("hotelId", 0);

        String hotelCurrencyCode = getIntent().getStringExtra("currency");
        if (!TextUtil.isEmpty(hotelCurrencyCode)) {
            currencyCode = hotelCurrencyCode;
            // Also overwrites the global AppConfig.DEFAULT_CURRENCY.
            AppConfig.DEFAULT_CURRENCY = currencyCode;
        }


        // When either date is missing, both are defaulted: check-in is tomorrow and check-out two
        // days later, giving two nights. If both are present, startDay stays whatever the intent
        // gave, possibly null.
        if (TextUtil.isEmpty(checkInDate) || TextUtil.isEmpty(checkOutDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            checkInDate = dateFormat.format(calendar.getTime());
            startDay = checkInDate;
            calendar.add(Calendar.DATE, 2);
            checkOutDate = dateFormat.format(calendar.getTime());
        }

        // The passed facility map lets bindHotel and the facilities popup work before the detail
        // reply replaces it.
        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
        hotelFacilities = (HashMap<String, Facility>) getIntent().getSerializableExtra("facilitieHashMap");
        if (hotelFacilities != null) {
            // Logs each key with its note, so a null value in the map would throw here.
            for (String key : hotelFacilities.keySet()) {
                Log.i("keys", key + "; " + hotelFacilities.get(key).getNote());
            }
        }


        facilityPopup = new FacilityPopup(this);
        viewHelper = new RoomDetailPopup(this, true);

        // A passed hotel's id overrides the hotelId extra.
        if (hotel != null) {
            hotelId = hotel.getHotelId();
            bindHotel(hotel);
        }


        // Online, the detail request rebinds the hotel and renders rooms when it answers. Offline,
        // no request is made: the title bar is shown fully opaque and the offline notice appears.
        if (NetworkUtils.isNetworkAvailable(HotelDetailActivity.this)) {
            if (hotelId > 0) {
                HotelRoomPresenter presenter = new HotelRoomPresenter((CommentCallback) HotelDetailActivity.this);
                presenter.requestHotelDetail(hotelId, currencyCode, checkInDate, checkOutDate, hotelRequestCode);
            }
        } else {
            if (hotel != null) {
                titleText.setText(hotel.getName());
                nameText.setText(hotel.getName());
            }
            titleBar.setVisibility(View.VISIBLE);
            // Same colours the scroll listener reaches at full alpha.
            titleText.setTextColor(Color.argb(255, 255, 255, 255));
            titleBar.setBackgroundColor(Color.argb(255, 231, 84, 82));
            offlineLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this activity, so a newer instance's reference
        // survives this one being destroyed.
        if (instance == this)
            instance = null;
    }
}
