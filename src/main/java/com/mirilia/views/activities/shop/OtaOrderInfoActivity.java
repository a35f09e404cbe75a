/*
 * Shows one hotel booking order passed in the launching intent, filling a details screen from the
 * order and a facility lookup map. onCreate reads the "order" and "Facilitys" extras, caches the
 * views in bindViews, then bindOrderInfo writes prices, status, dates, hotel, room and guest data
 * into them. Each onResume starts a ContextKeyTask with the address book document id and
 * resultMessage; the handler fills the paid amount, card and refund-validity text when a share
 * entry matches the order's customer id. onClick and onKeyDown show or hide the details panel and
 * its toggle bar, in most branches as a pair.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.ContextKeyTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.OtaOrder;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.OrderActionPopup;
import com.mirilia.views.custom_views.RoomInfoPopup;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OtaOrderInfoActivity extends MangerActivity implements View.OnClickListener, CommentCallback {
	private TextView statusText, breakfastText, priceText, orderIdText, orderTimeText, salePriceText, actPriceText,
			goodsNumText, goodsNameText, addressText, distanceText, checkDateText, quantityText, bedTypeText, telText,
			emailText, remarkText, roomNameText, roomInfoText, noteText, statusHintText;
	private LinearLayout userInfoContainer;
	LinearLayout toggleButtonLayout;
	TextView creditCardText, refundDateText, paidAmountText;

	OtaOrder order;
	private RelativeLayout rootLayout;

	private OrderActionPopup actionPopup;

	private LinearLayout detailsPanel;

	private LocationDBService helper;

	private RoomInfoPopup roomInfoPopup;

	/**
	 * Keys are a field name joined to a raw value, such as "bedtype" plus the bed type code; each
	 * value's note is the display text that replaces that raw code.
	 */
	private HashMap<String, Facility> facilityTreeMap;

	ArrayList<ShareInfo> shareInfoList;

	/**
	 * Formats the order time, which is parsed as epoch milliseconds before formatting.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	/**
	 * Prices are stored in hundredths, so an act_price of "5000" divided by 100 shows as 50.00
	 * after the ratecode prefix.
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can touch
	 * views; msg.obj must be an ArrayList of ShareInfo.
	 */
	private Handler resultMessage = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			shareInfoList = (ArrayList<ShareInfo>) msg.obj;
			for (int i = 0; i < shareInfoList.size(); i++) {
				ShareInfo shareInfo = shareInfoList.get(i);
				// Only an entry whose share id equals the order's customer id writes the payment
				// text; if several match, each one writes the same values again.
				if (order != null && shareInfo.getShareId().equals(order.getCustomer_id())) {
					Double price = Double.valueOf(order.getAct_price());
					paidAmountText.setText(order.getRatecode() + df.format(price / 100));
					creditCardText.setText(getResources().getString(R.string.credit_card) + "(****"
							+ order.getCredit_last4() + ")");
					try {
						// valid for one week after the refund time
						int info_datetime = order.getRefund_time() + 3600 * 24 * 7;
						String validDate = DateUtil.formatUnixTimestamp(info_datetime + "", "dd.MM.yyyy");

						refundDateText.setText(getResources().getString(R.string.order_valid_date, validDate));
					} catch (Exception e) {

					}

				}
			}
		}
	};

	/**
	 * Several labels use append, adding to text already in the layout, so this must run once per
	 * view creation; a second call would repeat the values.
	 */
	private void bindOrderInfo() {
		// Only statuses 8, 9 and 10 change the status and hint text; any other numeric status
		// leaves the layout's own text.
		switch (Integer.valueOf(order.getOrder_status())) {
		case 8:
			statusText.setText(getResources().getString(R.string.order_cancelled));
			statusHintText.setText(getResources().getString(R.string.shop_status_hint_txs));
			break;
		case 9:
			statusText.setText(getResources().getString(R.string.status_receipt_tips));
			statusHintText.setText(getResources().getString(R.string.shop_status_hint_receipt));
			break;
		case 10:
			statusText.setText(getResources().getString(R.string.shop_status_wait_for_checkin));
			statusHintText.setText(getResources().getString(R.string.shop_status_hint_wait_for_checkin));
			break;

		}
		// A failed parse on any line skips the rest of this block, so later prices or the order
		// time stay unset while the rest of the screen still binds.
		try {
			Double salePrice = Double.valueOf(order.getSale_price());
			Double actPrice = Double.valueOf(order.getAct_price());
			priceText.append(order.getRatecode() + df.format(actPrice / 100));
			salePriceText.setText(order.getRatecode() + df.format(salePrice / 100));
			actPriceText.setText(order.getRatecode() + df.format(actPrice / 100));
			orderTimeText.setText(sdf.format(new Date(Long.valueOf(order.getOrder_time()))));
		} catch (Exception e) {
		}
		orderIdText.setText(order.getOrder_id());
		quantityText.append(order.getGoods_num());
		goodsNumText.setText(order.getGoods_num());
		goodsNameText.setText(order.getGoods_name());

		if (order.getDetails().getOtaHotelinfo() != null) {
			addressText.setText(order.getDetails().getOtaHotelinfo().getAdresseng());
			// The note lookup is skipped when no map was passed or when pinyin equals "11"; in
			// both cases the note line is hidden.
			if (facilityTreeMap != null && !(order.getDetails().getOtaHotelinfo().getPinyin()).equals("11")) {
				if (facilityTreeMap.containsKey("pinyin" + order.getDetails().getOtaHotelinfo().getPinyin())) {
					facilityTreeMap.get("pinyin" + order.getDetails().getOtaHotelinfo().getPinyin()).getNote();
				}
				String acceptNote = "";
				// A missing key leaves acceptNote empty, which hides the note line below.
				if (facilityTreeMap.containsKey("acceptcustom" + order.getDetails().getOtaHotelinfo().getAcceptcustom())) {
					acceptNote = facilityTreeMap.get("acceptcustom" + order.getDetails().getOtaHotelinfo().getAcceptcustom())
							.getNote();
				}
				if (!TextUtil.isEmpty(acceptNote)) {
					noteText.setVisibility(View.VISIBLE);
					noteText.setText(getString(R.string.shop_accept_custom) + " " + acceptNote);
				} else {
					noteText.setVisibility(View.GONE);
				}
			} else {
				noteText.setVisibility(View.GONE);
			}
			// Any parse or lookup failure in this block leaves the distance text as the layout set
			// it.
			try {
				FeedLink loc = helper.getLocation();
				DecimalFormat format = new DecimalFormat("##");
				// The stored location's url and title fields are read as the first coordinate pair
				// and the hotel's jingdu and weidu as the second, all parsed from strings.
				double distance = GeoUtil.greatCircleDistance(Double.valueOf(loc.getUrl()),
						Double.valueOf(loc.getTitle()),
						Double.valueOf(order.getDetails().getOtaHotelinfo().getJingdu()),
						Double.valueOf(order.getDetails().getOtaHotelinfo().getWeidu()));

				// The value is labelled in metres: 2700 gives "3km", 350 gives "350m" and 50 gives
				// "<100m"; exactly 1000 is not above 1000, so it shows "1000m".
				if (distance > 1000) {
					String distanceStr = format.format(distance / 1000);
					distanceText.setText(distanceStr + "km");
				} else if (distance < 100) {
					distanceText.setText("<100m");
				} else {
					String distanceStr = format.format(distance);
					distanceText.setText(distanceStr + "m");
				}
			} catch (Exception e) {
			}

		}
		if (order.getDetails() != null) {
			// Check-in and check-out arrive as yyyy-MM-dd strings; they are turned into Unix
			// seconds and formatted day first, followed by the night count and its unit label.
			long check_in = Long.valueOf(DateUtil.toUnixSeconds(order.getDetails().getCheck_in(), "yyyy-MM-dd"));
			long check_out = Long.valueOf(DateUtil.toUnixSeconds(order.getDetails().getCheck_out(), "yyyy-MM-dd"));
			checkDateText.append(DateUtil.formatUnixTimestamp(check_in + "", "dd.MM.yyyy ") + "~"
					+ DateUtil.formatUnixTimestamp(check_out + "", "dd.MM.yyyy ") + "  "
					+ order.getDetails().getNight() + getResources().getString(R.string.order_item_max_book_unit));
			// The remark line is made visible only for a non-empty remark.
			if (order.getDetails().getRemark() != null && !TextUtils.isEmpty(order.getDetails().getRemark())) {
				remarkText.setVisibility(View.VISIBLE);
				remarkText.append(order.getDetails().getRemark());
			}
		}
		if (order.getDetails().getOtaRoominfo() != null) {
			roomNameText.setText(order.getDetails().getOtaRoominfo().getNameeng());
			// The raw breakfast quantity forms the "includebreakfastqty2" key; when the map holds
			// it, its note replaces the number, otherwise the raw value is shown, and bed type
			// below falls back the same way.
			String breakfastStr = "" + order.getDetails().getOtaRoominfo().getIncludebreakfastqty2();
			if (facilityTreeMap != null && facilityTreeMap.containsKey("includebreakfastqty2" + breakfastStr)) {
				Facility facility = facilityTreeMap.get("includebreakfastqty2" + breakfastStr);
				breakfastStr = facility.getNote();
			}
			breakfastText.setText(getString(R.string.shop_breakfast) + breakfastStr);
			String bedType = order.getDetails().getOtaRoominfo().getBedtype();
			if (facilityTreeMap != null && facilityTreeMap.containsKey("bedtype" + bedType)) {
				Facility facility = facilityTreeMap.get("bedtype" + bedType);
				bedType = facility.getNote();
			}
			roomInfoText.setText(breakfastStr + "/" + bedType);
			bedTypeText.append(bedType);
		}
		// Phone and email come from the first guest only, while every guest gets a numbered name
		// row.
		if ((order.getDetails().getUser_infos() != null) && order.getDetails().getUser_infos().size() > 0) {
			telText.append(order.getDetails().getUser_infos().get(0).getTel());
			emailText.append(order.getDetails().getUser_infos().get(0).getEmail());
			for (int i = 0; i < order.getDetails().getUser_infos().size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.view_name, null);
				TextView nameText = (TextView) view.findViewById(R.id.name_text);
				// i + 1 is summed before the string join, so the first guest reads "1:First Last".
				nameText.append(i + 1 + ":" + order.getDetails().getUser_infos().get(i).getFirst_name() + " "
						+ order.getDetails().getUser_infos().get(i).getLast_name());
				userInfoContainer.addView(view);
			}
		}
	}

	/**
	 * Registers this activity as the click listener and caches the views; it must run before
	 * bindOrderInfo, which writes into these fields.
	 */
	private void bindViews() {
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.call_payment_button).setOnClickListener(this);
		findViewById(R.id.shop_facility_button).setOnClickListener(this);
		findViewById(R.id.call_button).setOnClickListener(this);
		findViewById(R.id.shop_credit_card_layout).setOnClickListener(this);
		findViewById(R.id.shop_order_info_layout).setOnClickListener(this);

		statusText = (TextView) findViewById(R.id.item_order_status);
		breakfastText = (TextView) findViewById(R.id.shop_breakfast_text);
		priceText = (TextView) findViewById(R.id.item_order_price);
		orderIdText = (TextView) findViewById(R.id.orde_id_text);
		orderTimeText = (TextView) findViewById(R.id.order_time_text);
		salePriceText = (TextView) findViewById(R.id.sale_price_text);
		actPriceText = (TextView) findViewById(R.id.act_price_text);
		goodsNumText = (TextView) findViewById(R.id.goods_number_text);
		goodsNameText = (TextView) findViewById(R.id.goods_name_text);
		addressText = (TextView) findViewById(R.id.moreInfor_address_text);
		distanceText = (TextView) findViewById(R.id.distance_text);
		checkDateText = (TextView) findViewById(R.id.shop_check_date_text);
		quantityText = (TextView) findViewById(R.id.shop_quantity_text);
		bedTypeText = (TextView) findViewById(R.id.shop_bed_text);
		telText = (TextView) findViewById(R.id.shop_tel_text);
		emailText = (TextView) findViewById(R.id.shop_email_text);
		remarkText = (TextView) findViewById(R.id.shop_remark_text);
		roomNameText = (TextView) findViewById(R.id.shop_room_name_text);
		roomInfoText = (TextView) findViewById(R.id.shop_room_typ_text);
		noteText = (TextView) findViewById(R.id.shop_note_text);
		statusHintText = (TextView) findViewById(R.id.shop_status_hint_text);
		paidAmountText = (TextView) findViewById(R.id.shop_paidamount_text);
		creditCardText = (TextView) findViewById(R.id.shop_credit_card_text);
		refundDateText = (TextView) findViewById(R.id.shop_dateRefund_text);
		userInfoContainer = (LinearLayout) findViewById(R.id.shop_user_info_container);
		toggleButtonLayout = (LinearLayout) findViewById(R.id.top_toggle_button_layout);
		detailsPanel = (LinearLayout) findViewById(R.id.order_details_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.root_view_layout);
		toggleButtonLayout.setOnClickListener(this);

	}

	@Override
	public void onNotFound(int statusCode) {

	}

	@Override
	public void onSuccess(int statusCode, ApiResponse<?> response) {

	}

	@Override
	public void onError(int statusCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.call_button:
			if (order != null) {
				if (order.getDetails().getOtaHotelinfo() != null) {
					Uri uri = Uri.parse("tel:" + order.getDetails().getOtaHotelinfo().getCentraltel());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left_alpha);
				}
			}
			break;
		case R.id.call_payment_button:
			if (order == null) {
				break;
			}
			// For status "10" the button toggles the details panel and bar; for any other status
			// it opens the action popup over the root layout and shows only the toggle bar.
			if (order.getOrder_status().equals("10")) {
				if (detailsPanel.getVisibility() == View.GONE) {
					detailsPanel.setVisibility(View.VISIBLE);
					toggleButtonLayout.setVisibility(View.VISIBLE);
				} else {
					detailsPanel.setVisibility(View.GONE);
					toggleButtonLayout.setVisibility(View.GONE);
				}
			} else {
				actionPopup.show(rootLayout, order);
				toggleButtonLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.shop_facility_button:
			// The popup gets the facility map to turn room codes into notes, and the window is
			// dimmed to half opacity while it opens.
			roomInfoPopup.showRoomInfo(this, order, rootLayout, facilityTreeMap);
			ScreenUtils.setBackgroundAlpha(this, 0.5F);

			break;
		case R.id.top_toggle_button_layout:
			// The top bar and the credit card row both decide from the bar's visibility, then open
			// or close panel and bar together.
			if (toggleButtonLayout.getVisibility() == View.GONE) {

				detailsPanel.setVisibility(View.VISIBLE);
				toggleButtonLayout.setVisibility(View.VISIBLE);
			} else {
				detailsPanel.setVisibility(View.GONE);
				toggleButtonLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.shop_credit_card_layout:
			if (toggleButtonLayout.getVisibility() == View.GONE) {

				detailsPanel.setVisibility(View.VISIBLE);
				toggleButtonLayout.setVisibility(View.VISIBLE);
			} else {
				detailsPanel.setVisibility(View.GONE);
				toggleButtonLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ota_order_info);
		Intent intent = getIntent();
		// Either extra may be absent; a null order skips all binding, and a null map only turns
		// off the code-to-note lookups.
		order = (OtaOrder) intent.getSerializableExtra("order");
		facilityTreeMap = (HashMap<String, Facility>) intent.getSerializableExtra("Facilitys");
		helper = LocationDBService.getInstance(this);
		actionPopup = new OrderActionPopup(OtaOrderInfoActivity.this);
		roomInfoPopup = new RoomInfoPopup(OtaOrderInfoActivity.this, false);
		actionPopup.setOnViewHideListener(new OtaOrderInfoCallback(this));
		bindViews();
		if (order != null) {
			bindOrderInfo();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open details panel and finishes the activity only when the panel is
		// already hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (detailsPanel.getVisibility() == View.VISIBLE) {
				detailsPanel.setVisibility(View.GONE);
				toggleButtonLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so a new lookup starts each time the screen returns, with results
		// delivered to resultMessage.
		new ContextKeyTask(this,
				String.valueOf(AppApplication.getInstance(getApplicationContext()).getAddressBookDoc().getId()),
				resultMessage).start();
		super.onResume();
	}
}
