/*
 * Runs a pay-the-bill screen where the user types a subtotal and an optional tip, and the screen
 * picks the shanhui discount and applies the coupon that leave the lowest amount to pay. Each
 * subtotal edit refilters the coupons and recomputes the payment on the UI thread, then sends a
 * PriceCalcTask to a single background thread. That task filters the shanhui list by time window,
 * blocked days and active hours, picks the best one and posts it back through resultHandler, which
 * redraws the amount and the list. Coupons load once from a background request; a coupon chosen on
 * UseCouponListActivity comes back through onActivityResult. The pay button hands the chosen
 * shanhui, coupon, tip and amounts to ConfirmOrderActivity.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.coupon.CouponPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.ShanHui;
import com.mirilia.model.shop.UseCoupon;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.KeyboardUtil;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打包买单
 */
public class CheepParchasActivity extends Activity implements View.OnClickListener,CommentCallback {
	/**
	 * Amounts from the last updatePayment run: discountInputValue is the tip typed in the second
	 * field, subtotal the parsed bill and payAmount what the user will be charged; toConfirmOrder
	 * and the pay dialog read them.
	 */
	double discountInputValue,payAmount,subtotal;

	private TextView couponLink, shanHuiLink, subtotalClearIcon,
	subtotalPlaceholder, discountClearIcon, discountPlaceholder, nameText,couponLimitHint;
	
	private RelativeLayout discountToggleRow, discountInputLayout,shanHuiRow,ticketRow,couponRow;
	private Button payButton;
	private TextView totalText, subtitleText,couponValueText,couponMinPriceText;
	Business business;
	private LinearLayout shanHuiContainer, noShanHuiLayout, discountToggle ,couponAppliedLayout;

	/**
	 * Money taken off by the selected shanhui in the last updatePayment run; showShanHuiList shows
	 * it on the selected row, so it must be computed first.
	 */
	private double discountValue;

	EditText subtotalInput, discountInput;

	/**
	 * allCoupons is the full list from the coupon request; usableCoupons is rebuilt from it by
	 * filterCoupons on every subtotal change and is what the coupon picker receives.
	 */
	List<UseCoupon> allCoupons,usableCoupons ;
	UseCoupon selectedCoupon;
	int userId ;
	

	private BusinessTicket businessTicket;
	LoadingDialog2 loader;
	private  final String businessQuery="&Type=shanhui&BusinessId=";
	Context context;

	private String currencySymbol = "$";
	NumberFormat priceFormat = new DecimalFormat("0.00");
	ArrayList<ShanHui> shanHuiList;
	/**
	 * One worker thread, so PriceCalcTask runs queue up and post their results in the order the
	 * edits happened.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	ShanHui selectedShanHui;

	// Receives the result of PriceCalcTask on the UI thread.
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 100 is the code PriceCalcTask puts on its message.
			if (msg.what == 100) {
				ShanHuiData data = (ShanHuiData) msg.obj;
				// Payment goes first because showShanHuiList prints discountValue, which
				// updatePayment sets for the newly picked shanhui.
				updatePayment(data.shanHui, selectedCoupon);
				showShanHuiList(data.shanHuiList, data.shanHui);
			}
		}
	};

	/**
	 * Empty text counts as 0. The validation pattern only lets digits with at most one dot
	 * through, so text such as "12." still parses, to 12.0.
	 */
	private double parseAmount(EditText input) {
		return StringUtils.isEmpty(input.getText().toString()) ? 0.0 : Double.parseDouble(input.getText().toString());
	}

	/**
	 * Builds the coupon help query for this business and user, adding the longitude only when the
	 * location provider has one.
	 */
	final String buildCouponUrl(){
		return  !StringUtils.isEmpty(locationProvider.getLocation().getLng()) ? AppConfig.activeDomain.getCouponHelpDomain().toString() + businessQuery + business.getBusinessId() + "&uid=" + userId + "&lng=" + locationProvider.getLocation().getLng()
		 :AppConfig.activeDomain.getCouponHelpDomain().toString() + businessQuery + business.getBusinessId() + "&uid=" + userId ;
	}

	private LocationDBService locationProvider;
	private AddressBookDoc addressBookDoc;
	// Day-of-week names used in use_limit_period keys, indexed by Calendar.DAY_OF_WEEK - 1.
	static final String[] WEEK_DAY_NAMES = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm");

	// Formats a millis timestamp to a zero-padded 24-hour string. Used by the
	// active-hour window check.
	private static String formatHour(long millis) {
		return new SimpleDateFormat("HH").format(new Date(millis));
	}

	// Parses the no-use limit-period JSON array into a list of epoch seconds.
	// On a malformed string the exception is printed and null is returned.
	private static ArrayList<Long> parseLongList(String raw) {
		Gson gson = new Gson();
		ArrayList<Long> list = null;
		try {
			list = gson.fromJson(raw, new TypeToken<ArrayList<Long>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// Parses the use limit-period JSON array into a list of maps, each mapping a
	// period key ("all" or a weekday name) to an "HH-HH" range string.
	// On a malformed string the exception is printed and null is returned.
	private static ArrayList<LinkedTreeMap<String, String>> parseLimitPeriods(String raw) {
		Gson gson = new Gson();
		ArrayList<LinkedTreeMap<String, String>> periods = null;
		try {
			periods = gson.fromJson(raw, new TypeToken<ArrayList<LinkedTreeMap<String, String>>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return periods;
	}

	/**
	 * Subtotal edits drive the whole recalculation: coupons are refiltered, the payment is redrawn
	 * at once with the current shanhui, and then a fresh best shanhui is computed in the
	 * background.
	 */
	private TextWatcher subtotalWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			showSubtotalHint(s);
			// Runs before afterTextChanged, so any correction it writes back to the field is what
			// the later steps parse.
			validateAmountInput(subtotalInput, s);


		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Refiltering can clear selectedCoupon when the new subtotal drops below its minimum,
			// so it has to happen before the payment is recomputed.
			filterCoupons();

			refreshCouponSelection();

			updatePayment(selectedShanHui,selectedCoupon);

			// The background task gets a coupon value of 0, so the best shanhui is chosen on the
			// raw subtotal.
			double total = parseAmount(subtotalInput);

			// Hand the heavy calc/sort to a background worker so the editor stays
			// responsive.
			executor.submit(new PriceCalcTask(CheepParchasActivity.this,total,0));

		}


		
	};
	
	/**
	 * Tip edits only recompute the payment with the current shanhui; they don't pick a new one.
	 */
	private TextWatcher discountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			showDiscountHint(s);
			validateAmountInput(discountInput, s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			updatePayment(selectedShanHui,selectedCoupon);
		}
	};
	/**
	 * Last text each field accepted; a rejected edit is rolled back to it.
	 */
	String lastAmountText = "";
	String lastDiscountText = "";
	/**
	 * Accepts empty text or 1 to 5 digits with an optional dot and up to 2 decimals, e.g.
	 * "12345.67" passes while "123456" and "1.234" fail.
	 */
	Pattern amountPattern = Pattern.compile("^([0-9]{1,5}(\\.[0-9]{0,2}){0,1}){0,1}$");
	private void validateAmountInput(EditText input, CharSequence input_text) {
		// A lone "." is turned into "0." and the cursor is put after it.
		if (input.getText().toString().trim().substring(0).equals(".")) {
			input_text = "0" + input.getText().toString();
			input.setText(input_text);
			input.setSelection(2);
		}
		Matcher matcher = amountPattern.matcher(input_text.toString());
		if (matcher.matches()) {
			String displayAmount = input.getText().toString();
			if (!displayAmount.equals("")) {
				// Trims the last character when the value is over 100000.
				if (Double.parseDouble(displayAmount) > 100000) {
					String temStr = input.getText().toString();
					int pos = temStr.length() - 1;
					String str = temStr.subSequence(0, pos).toString();
					input.setText(str);
					input.setSelection(str.length());
				}
			}
		} else {
			// Rejected text reverts to the last accepted value. Each amount field keeps its own
			// last accepted value.
			String lastText = input == discountInput ? lastDiscountText : lastAmountText;
			input.setText(lastText);
			input.setSelection(lastText.length());
		}

		// Records what the field now holds as the accepted value for the next rollback.
		if (input == discountInput) {
			lastDiscountText = input.getText().toString();
		} else {
			lastAmountText = input.getText().toString();
		}
		input.setSelection(input.getText().length());
	}

	/**
	 * Computes payAmount from the two fields, the given shanhui and the given coupon, and writes
	 * it to the total and the pay button; it also makes the given shanhui the selected one.
	 */
	private void updatePayment(ShanHui shanHui, UseCoupon selectedCoupon) {
		selectedShanHui = shanHui;
		double parsedSubtotal = parseAmount(subtotalInput);
		subtotal = parsedSubtotal;
		discountInputValue = parseAmount(discountInput);
		if (shanHui != null) {
			Log.e("paymentMoney",shanHui.toString());
			// The discount applies only to the subtotal minus the tip: with subtotal 100, tip 10
			// and discount 20, it is 90 - 90 * 0.80 = 18.
			discountValue = (parsedSubtotal - discountInputValue) - ((parsedSubtotal - discountInputValue) * ((100 - shanHui.getDiscount()) / 100.00));
			Log.e("paymentMoney",shanHui.getDiscount() + "");
			Log.e("paymentMoney",discountValue +"");
			// A positive reduce_max_price caps the discount; 0 means no cap. With a cap of 15 the
			// 18 above becomes 15.
			if(discountValue>shanHui.getReduce_max_price() && shanHui.getReduce_max_price() > 0) {
				discountValue = shanHui.getReduce_max_price();
				Log.e("paymentMoney", shanHui.getReduce_max_price() + "----" + discountValue);
			}
			// The tip terms cancel, so this is subtotal minus the discount: 100 - 18 = 82 in the
			// example.
			payAmount = parsedSubtotal - discountInputValue - discountValue + discountInputValue;
			Log.e("paymentMoney", parsedSubtotal + "");
		} else {
			payAmount = subtotal;
		}
		
		if (selectedCoupon != null) {
			payAmount = payAmount - selectedCoupon.getPrice();
		}
		// With neither shanhui nor coupon the full subtotal is charged.
		if ((shanHui == null)&& (selectedCoupon == null)) {
			payAmount = subtotal;
		}
		// A coupon larger than what is left brings the total down to 0, never below; an empty
		// subtotal also shows 0.
		if (parsedSubtotal != 0 && payAmount <= 0) {
			payAmount = 0;
		} else {
			if (parsedSubtotal == 0) 
				payAmount = 0;
		}

		totalText.setText(currencySymbol + priceFormat.format(payAmount));
		if (parsedSubtotal == 0) {
			payButton.setText(getString(R.string.pay));
		} else {
			payButton.setText(getString(R.string.pay) + " : " + currencySymbol + priceFormat.format(payAmount));
		}

	}

	/**
	 * Replaces the coupon count hint with the chosen coupon's value and minimum spend, and keeps
	 * the coupon row clickable so it can be changed.
	 */
	private void showCouponApplied(UseCoupon useCoupon) {
		couponLimitHint.setVisibility(View.GONE);
		couponValueText.setText(String.format(getResources().getString(R.string.mins_redeem_price), String.valueOf(useCoupon.getPrice()), String.valueOf(useCoupon.getMin_use_price())));
		couponMinPriceText.setText(String.format(getResources().getString(R.string.mins_redeem_max_price), String.valueOf((int)useCoupon.getPrice())));
		couponAppliedLayout.setVisibility(View.VISIBLE);
		couponRow.setEnabled(true);
	}

	/**
	 * Redraws the shanhui rows: the selected one first, with the colored icon, green text and the
	 * discount it gives, then every other one grayed out with an empty price.
	 */
	private void showShanHuiList(List<ShanHui> list, ShanHui selected) {
		shanHuiContainer.removeAllViews();
		// With no selection, as in onCreate, only gray rows are shown.
		if (selected != null) {
			View child = View.inflate(context, R.layout.layout_shanhuilist_item, null);
			((ImageView) child.findViewById(R.id.operColor)).setImageResource(R.drawable.shanhui_icon_colors);
			TextView leftBottomTextView = ((TextView) child.findViewById(R.id.left_text_area_bottom));
			TextView leftTextView = ((TextView) child.findViewById(R.id.left_text_area));
			TextView priceTextView = ((TextView) child.findViewById(R.id.price_area));
			TextView shanHuiMsg = ((TextView) child.findViewById(R.id.shanhuilistMsg));

			String temp = selected.getDiscount() + "%OFF";
			SpannableString sp = new SpannableString(temp);
			sp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(CheepParchasActivity.this, 18)), 0, temp.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			leftBottomTextView.setText(selected.getDiscount() + "% off");
			priceTextView.setText(String.format(getResources().getString(R.string.mins_redeem_max_price), priceFormat.format(discountValue)));
			// Picks the condition text: no limit when both minimum spend and cap are 0, a cap-only
			// or minimum-only message when one of them is 0, else both with the currency.
			if (selected.getUse_min_price() == 0 && selected.getReduce_max_price() == 0) {
				shanHuiMsg.setText(getResources().getString(R.string.no_limit));
			}else {
				if (selected.getUse_min_price() == 0 || selected.getReduce_max_price() == 0) {
					if(selected.getReduce_max_price() != 0) {
						shanHuiMsg.setText(String.format(getResources().getString(R.string.use_shanhui_max_price), selected.getReduce_max_price()));
					}else if (selected.getUse_min_price() != 0){
						shanHuiMsg.setText(String.format(getResources().getString(R.string.use_shanhui_use_money), selected.getUse_min_price()));
					}
				}else{
					shanHuiMsg.setText(String.format(getResources().getString(R.string.use_shanhui), selected.getCurrency() + selected.getUse_min_price(), selected.getCurrency() + selected.getReduce_max_price()));
				}
			}
			leftTextView.setTextColor(getResources().getColor(R.color.payment_green_placeholder));
			priceTextView.setTextColor(getResources().getColor(R.color.payment_green_placeholder));
			shanHuiMsg.setTextColor(getResources().getColor(R.color.payment_green_placeholder));

			shanHuiContainer.addView(child);

		}
		if (!CollectionUtils.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				// Matched by id so the selected shanhui isn't listed twice.
				if (selected == null || selected.getId() != list.get(i).getId()) {
					View child = View.inflate(context, R.layout.layout_shanhuilist_item, null);
					((ImageView) child.findViewById(R.id.operColor)).setImageResource(R.drawable.shanhui_icon_gray);
					TextView leftBottomTextView = ((TextView) child.findViewById(R.id.left_text_area_bottom));
					TextView leftTextView = ((TextView) child.findViewById(R.id.left_text_area));
					TextView priceTextView = ((TextView) child.findViewById(R.id.price_area));
					TextView shanHuiMsg = ((TextView) child.findViewById(R.id.shanhuilistMsg));

					ShanHui shanHui = list.get(i);
					String temp = list.get(i).getDiscount() + "%OFF";
					SpannableString sp = new SpannableString(temp);
					sp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(CheepParchasActivity.this, 18)), 0, temp.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					leftBottomTextView.setText(shanHui.getDiscount() + "% off");
					priceTextView.setText("");
					if (shanHui.getUse_min_price() == 0 && shanHui.getReduce_max_price() == 0) {
						shanHuiMsg.setText(getResources().getString(R.string.no_limit));
					} else {
						if (shanHui.getUse_min_price() == 0 || shanHui.getReduce_max_price() == 0) {
							if(shanHui.getReduce_max_price() != 0){
								shanHuiMsg.setText(String.format(getResources().getString(R.string.use_shanhui_max_price), shanHui.getReduce_max_price()));
							}else if (shanHui.getUse_min_price() != 0){
								shanHuiMsg.setText(String.format(getResources().getString(R.string.use_shanhui_use_money), shanHui.getUse_min_price()));
							}
						}else {
							shanHuiMsg.setText(String.format(getResources().getString(R.string.use_shanhui), shanHui.getCurrency() + shanHui.getUse_min_price(), shanHui.getCurrency() + shanHui.getReduce_max_price()));
						}
					}
					shanHuiContainer.addView(child);
				}

			}
		}
	}

	/**
	 * 返回符合条件的shanhui
	 */
	static List<ShanHui> filterUsableShanHui(
		double subTotal, double couponValue, ArrayList<ShanHui> shanhuiList, boolean sort) {
		// Builds a new list; an empty or null input gives an empty list.
		List<ShanHui> usableShanHui = new ArrayList<ShanHui>();
		if (!CollectionUtils.isEmpty(shanhuiList)) {
			for (int i = 0; i < shanhuiList.size(); i++) {

				Log.e("paymentMoney",shanhuiList.get(i).toString());
				ShanHui showItem = shanhuiList.get(i);
				// stm and etm are in seconds, so they are scaled to milliseconds before comparing
				// with the clock; both ends are inclusive.
				long currentTimeInMillis = System.currentTimeMillis();
				//check start,end time
				if (currentTimeInMillis >= Long.valueOf(showItem.getStm() * 1000L) && currentTimeInMillis <= Long.valueOf(showItem.getEtm() * 1000L)) {

					//check minimum purchase amount
					if (sort && (subTotal-couponValue) < showItem.getUse_min_price()) {
						// The minimum spend check only runs when sort is true; onCreate and
						// PriceCalcTask both pass false, and pickBestShanHui does its own check.
						continue;
					}
					//check days on which the shanhui can't be used
					if (!StringUtils.isEmpty(showItem.getNo_use_limit_period())) {
						// A shanhui is dropped if any listed timestamp falls on today's calendar
						// date; a 0 entry is ignored, and an unparsable or empty list blocks
						// nothing.
						List<Long> lList = parseLongList(showItem.getNo_use_limit_period());
						boolean isLimitUseTime = false;
						if (!CollectionUtils.isEmpty(lList)) {
							for (int j = 0; j < lList.size(); j++) {
								if (lList.get(j) != 0) {
									Date currentDate = new Date(currentTimeInMillis);
									Date shanhuiDate = new Date(lList.get(j) * 1000);
									isLimitUseTime = isSameDay(currentDate, shanhuiDate);
									if (isLimitUseTime) {
										break;
									}
								}
							}
							if (isLimitUseTime)
								continue;

						}


					}
					//check each hour in a day || each hour by daily
					ArrayList<LinkedTreeMap<String, String>> limitPeriodList = parseLimitPeriods(showItem.getUse_limit_period());


					// A null or empty active-hours list means the shanhui is usable at any hour
					// today.
					if (!CollectionUtils.isEmpty(limitPeriodList)) {
						HashMap<String, String> limitPeriodHashMap = new HashMap<String, String>();
						for (int g = 0; g < limitPeriodList.size(); g++) {
							String keyString = null;
							String valueString = null;
							// Each map is meant to hold one entry; if it holds more, only the last
							// entry read is kept. Later maps with the same key overwrite earlier
							// ones.
							for (Map.Entry<String, String> entry : limitPeriodList.get(g).entrySet()) {
								keyString = entry.getKey();
								valueString = entry.getValue();
							}
							limitPeriodHashMap.put(keyString, valueString);
						}
						// An "all" range applies to every day and takes precedence over weekday
						// ranges.
						if (limitPeriodHashMap.get("all") != null) {
							String[] times = limitPeriodHashMap.get("all").split("-");
							String currentHour = formatHour(currentTimeInMillis);
							int currentTime = Integer.valueOf(currentHour);
							// Hours are whole and both bounds inclusive: "09-18" allows 09:00
							// through 18:59.
							if (!(currentTime >= Integer.valueOf(times[0]) && currentTime <= Integer.valueOf(times[1]))) {
								continue;
							}
						} else {
							Calendar calendar = Calendar.getInstance();
							// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1
							// indexes WEEK_DAY_NAMES.
							int currentWeekly = calendar.get(calendar.DAY_OF_WEEK) - 1;
							if (limitPeriodHashMap.get(WEEK_DAY_NAMES[currentWeekly]) != null) {
								String[] times = limitPeriodHashMap.get(WEEK_DAY_NAMES[currentWeekly]).split("-");
								String currentHour = formatHour(currentTimeInMillis);
								int currentTime = Integer.valueOf(currentHour);
								if (!(currentTime >= Integer.valueOf(times[0]) && currentTime <= Integer.valueOf(times[1]))) {
									continue;
								}
							} else {
								// When hours are given only per weekday and today has none, the
								// shanhui is not usable today.
								continue;
							}
						}
					}
				} else {

					continue;

				}
				usableShanHui.add(showItem);
			}
		}
		return usableShanHui;
	}

	private void bindViews() {
		couponLink = (TextView) findViewById(R.id.coupon_link);
		// Each clickable row gets its own CheepParchasClickListener bound to this activity.
		couponLink.setOnClickListener(new CheepParchasClickListener(this));


		discountInputLayout = (RelativeLayout) findViewById(R.id.discount_input);
		discountToggleRow = (RelativeLayout) findViewById(R.id.discount_toggle_row);
		discountToggleRow.setOnClickListener(new CheepParchasClickListener(this));

		nameText = (TextView) findViewById(R.id.name_text);

		shanHuiLink = (TextView) findViewById(R.id.shanhui_link);
		shanHuiLink.setOnClickListener(new CheepParchasClickListener(this));

		subtotalInput = (EditText) findViewById(R.id.subtotal_input);
		discountInput = (EditText) findViewById(R.id.discount_input_field);
		
		// The watchers are attached only after both fields exist, since each watcher reads both.
		subtotalInput.addTextChangedListener(subtotalWatcher);
		discountInput.addTextChangedListener(discountWatcher);
		
		payButton = (Button) findViewById(R.id.pay_button);

		totalText = (TextView) findViewById(R.id.total_text);
		subtitleText = (TextView) findViewById(R.id.subtitle_text);
		shanHuiContainer = (LinearLayout) findViewById(R.id.shanhui_list_container);
		discountToggle = (LinearLayout) findViewById(R.id.discount_toggle);
		shanHuiRow = (RelativeLayout) findViewById(R.id.shanhui_toggle_row);
		shanHuiRow.setOnClickListener(new CheepParchasClickListener(this));
		ticketRow = (RelativeLayout) findViewById(R.id.ticket_toggle_row);
		ticketRow.setOnClickListener(new CheepParchasClickListener(this));
		subtotalClearIcon = (TextView) findViewById(R.id.subtotal_clear_icon);
		subtotalPlaceholder = (TextView) findViewById(R.id.subtotal_placeholder);
		discountClearIcon = (TextView) findViewById(R.id.discount_clear_icon);
		discountPlaceholder = (TextView) findViewById(R.id.discount_placeholder);
		noShanHuiLayout = (LinearLayout) findViewById(R.id.none_shanhui_layout);
		couponLimitHint = (TextView) findViewById(R.id.coupon_limit_hint);
		couponValueText=(TextView)findViewById(R.id.coupon_value_text);
		couponMinPriceText=(TextView)findViewById(R.id.coupon_use_limit_text);
		couponAppliedLayout = (LinearLayout) findViewById(R.id.coupon_applied_layout);
		couponRow = (RelativeLayout) findViewById(R.id.coupon_row);
	}



	private void bindListeners() {
		// Requests focus on the first touch; returning false lets the field still handle the touch
		// as usual.
		subtotalInput.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!subtotalInput.hasFocus()) {
					subtotalInput.setFocusable(true);
					subtotalInput.requestFocus();
				}
				return false;
			}
		});

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The confirm dialog is shown only when a coupon or a shanhui is applied;
				// otherwise the order goes straight to confirmation.
				String couponMsg="";
				if(selectedCoupon!= null){
					couponMsg = getResources().getString(R.string.use_coupon_msg);
				}
				if(selectedShanHui!= null){
					couponMsg += getString(R.string.pay_using_shanhui) + selectedShanHui.getDiscount() + "%" + " Off.";
				}
				if(!StringUtils.isEmpty(couponMsg)){
					// The title shows the amount only for a nonzero subtotal, and the tip is
					// appended to the message when one was entered.
					ConfirmModal discordMsg = new ConfirmModal(CheepParchasActivity.this, R.style.ShanHui_Dialog, subtotal == 0 ? "Pay" : "Pay:" + currencySymbol + priceFormat.format(payAmount), discountInputValue > 0 ? couponMsg + " Your tip is $"+discountInputValue :couponMsg, false);
					discordMsg.setOnConfirmListener(
						new ConfirmModal.OnConfirmListener() {
							@Override
							public void onConfirm(ConfirmModal item) {
								toConfirmOrder();
							}
						});
					discordMsg.show();
				} else {
					toConfirmOrder();
				}
			}
		});
		discountToggle.setOnClickListener(this);

		// The amount fields don't offer the copy/paste menu.
		subtotalInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false cancels the selection action mode, so no menu is ever built.
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
		discountInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
		couponRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Intent intent = new Intent(CheepParchasActivity.this, UseCouponListActivity.class);
                // Hands the picker the currently usable coupons and the current choice; the answer
                // comes back under request code 2000.
                intent.putExtra("useCouponList", (ArrayList<UseCoupon>) usableCoupons);
				intent.putExtra("useCoupon", selectedCoupon);
				CheepParchasActivity.this.startActivityForResult(intent, 2000);
				CheepParchasActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
	}


	// The bill goes to ConfirmOrderActivity as a shanhui order (dicounttype > 0), which pays it
	// and then closes this screen.
	final void toConfirmOrder() {
		Intent intent = new Intent(this, com.mirilia.views.activities.pay.ConfirmOrderActivity.class);
		intent.putExtra("business", business);
		intent.putExtra("dicounttype", 1);
		intent.putExtra("nubmer", 1);
		intent.putExtra("currency", currencySymbol);
		intent.putExtra("sale_price", subtotal);
		intent.putExtra("actual_price", payAmount);
		if (selectedShanHui != null) {
			intent.putExtra("shanhui_id", selectedShanHui.getId());
			// Only the part of the bill the shanhui applied to, i.e. the subtotal minus the tip,
			// is sent as its base.
			intent.putExtra("shanhui_use_price", subtotal - discountInputValue);
		}
		// The tip is sent even when no shanhui is chosen.
		intent.putExtra("shanhui_nouse_price", discountInputValue);
		if (selectedCoupon != null) {
			intent.putExtra("coupon_id", selectedCoupon.getId());
			intent.putExtra("coupon_price", selectedCoupon.getPrice());
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * With usable coupons the row is enabled and shows the count; with none it is disabled. Either
	 * way any applied-coupon view is hidden.
	 */
	private void showCouponCount(int count) {
		if(count > 0 ) {
			couponLimitHint.setVisibility(View.VISIBLE);
			couponRow.setEnabled(true);
			couponAppliedLayout.setVisibility(View.GONE);
			couponLimitHint.setText(getResources().getString(R.string.coupon_count) + count);
		}else{
			couponLimitHint.setVisibility(View.VISIBLE);
			couponRow.setEnabled(false);
			couponAppliedLayout.setVisibility(View.GONE);
			couponLimitHint.setText(String.format(getResources().getString(R.string.coupon_count_null), count));
		}
	}


	/**
	 * Rebuilds usableCoupons from allCoupons for the current subtotal and clears selectedCoupon if
	 * it was filtered out.
	 */
	final void filterCoupons() {
		usableCoupons = new ArrayList<UseCoupon>();
		if(!CollectionUtils.isEmpty(allCoupons)){
			for(int j=0;j<allCoupons.size();j++) {
				// A nonzero minimum spend above the subtotal excludes the coupon, e.g. a minimum
				// of 50 against a subtotal of 40.
				if (!(allCoupons.get(j).getMin_use_price() == 0 || Double.valueOf(allCoupons.get(j).getMin_use_price()) == 0) && parseAmount(subtotalInput) < Double.valueOf(allCoupons.get(j).getMin_use_price())) {
					if (selectedCoupon != null && allCoupons.get(j).equals(selectedCoupon)) {
						selectedCoupon = null;
					}
				} else if (!(StringUtils.isEmpty(allCoupons.get(j).getLimit_goods_type()) ||  businessTicket== null || businessTicket.getType().equals(allCoupons.get(j).getLimit_goods_type()) || allCoupons.get(j).getLimit_goods_type().equals("all"))) {
					if (selectedCoupon != null && allCoupons.get(j).equals(selectedCoupon)) {
						selectedCoupon = null;
					}
				} else {
					usableCoupons.add(allCoupons.get(j));
				}
			}
		}


	}

	/**
	 * Must run after filterCoupons. It leaves the row alone while a coupon is still selected, so
	 * the applied view stays visible.
	 */
	final void refreshCouponSelection() {
		if(usableCoupons.size()==0){
			selectedCoupon = null;
			showCouponCount(0);

		}else {
			if (selectedCoupon == null) {
				showCouponCount(usableCoupons.size());
			}
		}
	}

	@Override
	public void onError(int code) {
		// Every result path, including onSuccess, dismisses the loader shown in onCreate.
		loader.dismissLoading();
	}

	@Override
	public void onNotFound(int code) {
		loader.dismissLoading();
	}

	@Override
	public void onSuccess(int resultCode, final ApiResponse<?> response) {
		// The response can arrive on a background thread, so views are touched only inside
		// runOnUiThread.
		CheepParchasActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The data is the list of the user's coupons (UseCoupon).
				if (((List<?>) response.getData()).size() > 0) {
					// Filters and shows the coupons against whatever subtotal the field holds when
					// they arrive.
					final List<UseCoupon> list = (List<UseCoupon>) response.getData();
					if (!CollectionUtils.isEmpty(list)) {
						allCoupons = list;
						filterCoupons();
						refreshCouponSelection();
					} else {
						selectedCoupon = null;
					}
				} else {
					selectedCoupon = null;
				}
				loader.dismissLoading();
			}
		});
	}

	public void showSubtotalHint(CharSequence s) {
		if (s.length() > 0) {
			subtotalPlaceholder.setVisibility(View.GONE);
			subtotalClearIcon.setVisibility(View.VISIBLE);
		} else {
			subtotalPlaceholder.setVisibility(View.VISIBLE);
			subtotalClearIcon.setVisibility(View.GONE);
		}
	}

	public void showDiscountHint(CharSequence s) {
		if (s.length() > 0) {
			discountPlaceholder.setVisibility(View.GONE);
			discountClearIcon.setVisibility(View.VISIBLE);
		} else {
			discountPlaceholder.setVisibility(View.VISIBLE);
			discountClearIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 2000 is the request code used when opening the coupon picker.
		if (requestCode == 2000 && data != null && data.getExtras() != null) {
			selectedCoupon = (UseCoupon) data.getExtras().getSerializable("useCoupon");
			// Either way the payment is recomputed; with no coupon chosen the row goes back to
			// showing the count.
			if (selectedCoupon != null) {
				updatePayment(selectedShanHui, selectedCoupon);
				showCouponApplied(selectedCoupon);
			}else{
				updatePayment(selectedShanHui, selectedCoupon);
				showCouponCount(usableCoupons.size());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.discount_toggle:
				// With no subtotal the tip field stays hidden; otherwise the toggle shows it, or
				// hides it.
				if (parseAmount(subtotalInput) == 0) {
					discountInputLayout.setVisibility(View.GONE);
				} else if (discountInputLayout.getVisibility() == View.GONE) {
					discountInputLayout.setVisibility(View.VISIBLE);
				}else {
					// Clearing the tip fires discountWatcher, so the payment is recomputed without
					// it.
					discountInput.setText("");
					discountInputLayout.setVisibility(View.GONE);
				}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cheep_parchas);

		context = CheepParchasActivity.this;
		final Bundle bundle = getIntent().getExtras();
		// The business arrives under the "yelp" extra. When the extras are present, its shanhui
		// list must be non-empty because the currency is taken from its first entry.
		business = (Business) getIntent().getSerializableExtra("yelp");
		locationProvider = LocationDBService.getInstance(this);
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		userId = addressBookDoc.getContactUid();
		if (bundle != null && business != null) {
			shanHuiList = (ArrayList<ShanHui>)business.getShanHuiList();
			currencySymbol = business.getShanHuiList().get(0).getCurrency();

			if (business != null && !CollectionUtils.isEmpty(business.getTicketList())) {
				// A ticket passed in explicitly wins; otherwise the business's first ticket is
				// used for the coupon goods-type check.
				if(bundle.containsKey("businessTicker")) {
					businessTicket = (BusinessTicket) bundle.getSerializable("businessTicker");
				}else{
					businessTicket = business.getTicketList().get(0);
				}
			}
		}
		bindViews();
		bindListeners();
		// First display with a zero subtotal and no minimum spend check, so all shanhui usable
		// right now are listed, none selected.
		List<ShanHui> usableShanHui = filterUsableShanHui(0, 0, shanHuiList, false);
		if (!CollectionUtils.isEmpty(usableShanHui)) {
			showShanHuiList(usableShanHui, null);
			noShanHuiLayout.setVisibility(View.GONE);
			discountToggle.setVisibility(View.VISIBLE);
		}else{
			noShanHuiLayout.setVisibility(View.VISIBLE);
			discountToggle.setVisibility(View.GONE);
		}
		// Coupons start as none available until the request below answers through onSuccess,
		// onError or onNotFound.
		showCouponCount(0);
		nameText.setText(business.getName());
		loader = new LoadingDialog2(CheepParchasActivity.this);
		loader.showLoading();


		// The coupon request runs on its own thread; its callback moves back to the UI thread
		// itself.
		new Thread(new Runnable() {

			@Override
			public void run() {
				CouponPresenter presenter = new CouponPresenter(CheepParchasActivity.this);
				presenter.requestCoupons(userId, business.getPfType(), 100, "", 1, "use");
			}
		}).start();
	}

	// Returns the shanhui that leaves the lowest amount to pay, or null when none applies.
	static ShanHui pickBestShanHui(double total, double couponValue, List<ShanHui> list) {
		// Two maps keyed by shanhui id: the resulting total and the shanhui itself. A duplicate id
		// keeps the later entry.
		HashMap<Integer, Double> priceIndex = new HashMap<Integer, Double>();
		HashMap<Integer, ShanHui> shanHuiIndex = new HashMap<Integer, ShanHui>();
		for (int i = 0; i < list.size(); i++) {
			ShanHui thisSH = list.get(i);
			Log.e("bestShanHui", thisSH.toString());
			// Shanhui whose minimum spend exceeds the total minus the coupon are skipped.
			if ((total-couponValue) < thisSH.getUse_min_price()) {
				continue;
			}
			// Same discount and cap formula as updatePayment, applied to the total minus the
			// coupon.
			double thisShanHuiValue = (total - couponValue) - ((total - couponValue) * ((100 - thisSH.getDiscount()) / 100.00));
			if (thisShanHuiValue > thisSH.getReduce_max_price() && thisSH.getReduce_max_price() > 0) {
				thisShanHuiValue = thisSH.getReduce_max_price();
			}
			// Comes down to total minus the discount; e.g. total 100, discount 20 with a cap of 15
			// gives 85.
			double grandTotal = couponValue + (total - couponValue - thisShanHuiValue);
			priceIndex.put(thisSH.getId(), grandTotal);
			shanHuiIndex.put(thisSH.getId(), thisSH);
		}
		List<Map.Entry<Integer, Double>> priceIndexList = new ArrayList<Map.Entry<Integer, Double>>(priceIndex.entrySet());
		// Ascending by total, so the first entry is the cheapest; ties fall in HashMap iteration
		// order.
		Collections.sort(priceIndexList, new Comparator<Map.Entry<Integer, Double>>() {
			@Override
			public int compare(Map.Entry<Integer, Double> a, Map.Entry<Integer, Double> b) {
				return Double.compare(a.getValue(), b.getValue());
			}
		});
		// If every shanhui was skipped the maps are empty and null is returned before the sorted
		// list is indexed.
		if (shanHuiIndex == null || shanHuiIndex.size() == 0 || shanHuiIndex.get(priceIndexList.get(0).getKey()) == null) {
			return null;
		}
		return shanHuiIndex.get(priceIndexList.get(0).getKey());
	}

	@Override
	protected void onPause() {
		// Hides the keyboard for both amount fields whenever the screen leaves the foreground.
		KeyboardUtil.hideKeyboard(discountInput, getApplicationContext());
		KeyboardUtil.hideKeyboard(subtotalInput, getApplicationContext());
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// shutdown lets tasks already submitted finish but refuses new ones.
		if (executor != null) executor.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		KeyboardUtil.hideKeyboard(discountInput, getApplicationContext());
		KeyboardUtil.hideKeyboard(subtotalInput, getApplicationContext());
		super.onResume();
	}


	/**
	 * Compares year, month and day of month in the default time zone, so the hour of either date
	 * does not matter.
	 */
	private static boolean isSameDay(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean sameMonth = sameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean sameDay = sameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
		return sameDay;
	}
}
