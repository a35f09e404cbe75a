/*
 * Shows one voucher ticket of a business: onCreate reads the ticket id from the launching Intent
 * and, when the network is up, asks BusinessTickerDetailPresenter to load it with request type 1,
 * which calls back into onSuccess, onNotFound or onError. onSuccess stores the Business and calls
 * bindBusiness, which fills the views from the first ticket in the business's ticket list.
 * bindBusiness also builds rows for food items, usage rules and the business's other tickets. For
 * a limited-time offer it starts a Timer that posts countdown text to timerHandler once a second.
 * The Timer is cancelled on back navigation and in onDestroy.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.coupon2.BusinessTickerDetailPresenter;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.BusinessTicket.Food;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.activities.pay.SubmitOrderActivity;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.MyOnTouchScrollView;
import com.mirilia.views.custom_views.OnItemSelectedListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BusinessTickerDetailActivity extends MangerActivity implements CommentCallback {

	/**
	 * Held as the Context for Intents, dialogs and utilities inside anonymous classes, where this
	 * would refer to the inner object.
	 */
	Activity self = this;

	/**
	 * Static handle on the most recently created instance. onDestroy clears it only while it still
	 * points to the instance being destroyed, so a newer detail screen opened from the
	 * other-tickets list keeps its entry.
	 */
	public static Activity currentActivity = null;

	private Button backButton;

	private TextView priceText;
	private TextView currencyText;

	private ImageView coverImage;
	private TextView ticketTitleText;
	private TextView nameText;
	private TextView addressText;
	private TextView distanceText;
	private ImageView phoneIcon;
	private RelativeLayout businessLayout;

	private TextView nameTitleText;
	private TextView titleText;

	private LinearLayout foodContainer;
	private LinearLayout foodList;
	private TextView dateText;
	private TextView timeText;
	private LinearLayout rulesLayout;
	private LinearLayout othersLayout;

	private LinearLayout othersHeader;

	private LinearLayout bottomBar;

	TextView discountText;
	TextView originalPriceText;
	TextView buyCountText;

	private TextView limitNumText;

	ImageView statusIcon;

	LinearLayout countdownLayout;
	TextView countdownText;

	/**
	 * Created only in bindBusiness for a limited-time ticket with a positive remaining period, so
	 * it is null otherwise and every cancel site checks for null.
	 */
	Timer countdownTimer;

	private MyOnTouchScrollView scrollView;

	RelativeLayout titleBar;

	private TextView buyButton;

	private String logTag = "BusinessTickerDetailActivity";

	LoadingDialog2 loadingDialog;

	Business business;
	BusinessTicket ticket;

	/**
	 * Ticket id from the "businessTicker_id" extra, or -1 when absent; only values above zero
	 * start a load.
	 */
	private int businessTickerId;

	/**
	 * Shared by the back button, business header, call icon and buy button, dispatched on the
	 * clicked view's id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button_layout:
				finish();
				overridePendingTransition(R.anim.no_slide, R.anim.slide_out_right);

				// Stops the countdown here as well as in onDestroy, so no further ticks reach
				// timerHandler while the screen finishes.
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}

				break;

			case R.id.business_layout:
				// business stays null until onSuccess binds a response, so taps before the data
				// arrives do nothing.
				if (business != null) {
					Intent intent = new Intent(self, YelpDetailActivity.class);
					intent.putExtra("yelp", business);
					intent.putExtra("BusinessId", business.getBusinessId());
					intent.putExtra("PfType", business.getPfType());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
				}

				break;

			case R.id.call_button:
				// Opens the dialer with the number filled in; ACTION_DIAL does not place the call
				// itself.
				if (business != null && !TextUtil.isEmpty(business.getTel())) {
					Uri uri = Uri.parse("tel:" + business.getTel());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
				}

				break;

			case R.id.buy_button:
				// Hands the whole Business object to the order screen.
				if (business != null) {
					Intent intent = new Intent(self, SubmitOrderActivity.class);
					intent.putExtra("business", business);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Recorded before the layout is set, so the static handle points at this screen from the
		// start of creation.
		BusinessTickerDetailActivity.currentActivity = this;

		setContentView(R.layout.activity_business_ticker_detail);

		// Views must be looked up before the load starts, because the callbacks and the offline
		// branch use loadingDialog, titleBar and titleText.
		initViews();

		businessTickerId = this.getIntent().getIntExtra("businessTicker_id", -1);

		// Offline, no load is started; the title bar is shown fully opaque and the bottom bar is
		// made visible.
		if (NetworkUtils.isNetworkAvailable(self)) {
			if (businessTickerId > 0) {
				// Dismissed in each of the three callbacks for type 1.
				loadingDialog.show();
				BusinessTickerDetailPresenter presenter = new BusinessTickerDetailPresenter(this);
				// The second argument is the request type that onSuccess checks for (type == 1).
				presenter.loadTicketDetail(businessTickerId, 1);
			}
		} else {
			if (business != null) {
				titleText.setText(business.getName());
			}

			titleBar.setVisibility(View.VISIBLE);
			titleText.setTextColor(Color.argb(255, 255, 255, 255));
			titleBar.setBackgroundColor(Color.argb(255, 231, 84, 82));
			
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Another instance may have replaced the static handle since this one was created; only a
		// match is cleared.
		if (BusinessTickerDetailActivity.currentActivity == this) {
			BusinessTickerDetailActivity.currentActivity = null;
		}

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.back_button_layout);
		backButton.setOnClickListener(clickListener);

		titleText = (TextView) this.findViewById(R.id.title_text);
		titleBar = (RelativeLayout) this.findViewById(R.id.title_bar);
		// Hidden until the first scroll event or the offline branch makes it visible; its alpha
		// then follows the scroll position.
		titleBar.setVisibility(View.GONE);
		
		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);
		// Taking focus on the title keeps the scroll view from jumping to a focusable child when
		// the content is bound.
		titleText.requestFocus();

		businessLayout = (RelativeLayout) this.findViewById(R.id.business_layout);
		businessLayout.setOnClickListener(clickListener);

		nameText = (TextView) this.findViewById(R.id.shop_name_text);
		addressText = (TextView) this.findViewById(R.id.address_text);
		distanceText = (TextView) this.findViewById(R.id.distance_text);
		phoneIcon = (ImageView) this.findViewById(R.id.call_button);
		phoneIcon.setOnClickListener(clickListener);

		bottomBar = (LinearLayout) this.findViewById(R.id.bottom_bar_this);

		loadingDialog = new LoadingDialog2(this);

		scrollView = (MyOnTouchScrollView) this.findViewById(R.id.detail_scrollview);

		// Fade the title bar in as the cover image scrolls out of view
		scrollView.setScrollListener(new OnItemSelectedListener() {

			// Alpha is the scroll offset divided by the cover height (screen width × 9 / 16) and
			// scaled to 255. With a 1080 px screen the height is 607.5: scrolling 300 px gives
			// 125, 40 px gives 16, which snaps to 0, and 500 px gives 209, which snaps to 255.
			// Offsets past the cover give values above 255.
			public void onItemSelected(int scrollHeight) {

				titleBar.setVisibility(View.VISIBLE);

				float maxHeight = ScreenUtils.getScreenWidth(self) * 9f / 16f;

				int alpha = (int) (scrollHeight / maxHeight * 255f);

				if (alpha <= 20) {
					alpha = 0;
				}

				if (alpha >= 200) {
					alpha = 255;
				}

				titleText.setTextColor(Color.argb(alpha, 255, 255, 255));

				titleBar.setBackgroundColor(Color.argb(alpha, 231, 84, 82));
			}
		});

		discountText = (TextView) this.findViewById(R.id.discount_text);
		originalPriceText = (TextView) this.findViewById(R.id.original_price_text);

		limitNumText = (TextView) this.findViewById(R.id.limit_num_text);

		buyCountText = (TextView) this.findViewById(R.id.buy_count_text);
		statusIcon = (ImageView) this.findViewById(R.id.status_icon);
		priceText = (TextView) this.findViewById(R.id.price_text);
		currencyText = (TextView) this.findViewById(R.id.currency_text);

		coverImage = (ImageView) this.findViewById(R.id.cover_image);
		// Width and height give the cover a 16:9 box, matching the fade distance used by the
		// scroll listener.
		coverImage.getLayoutParams().width = ScreenUtils.getScreenWidth(self);
		// The width is an int, so * 9 / 16 uses integer division: 1080 gives 607.
		coverImage.getLayoutParams().height = ScreenUtils.getScreenWidth(self) * 9 / 16;

		nameTitleText = (TextView) this.findViewById(R.id.business_name_text);
		ticketTitleText = (TextView) this.findViewById(R.id.ticket_name_text);

		foodContainer = (LinearLayout) this.findViewById(R.id.food_container);
		foodList = (LinearLayout) this.findViewById(R.id.food_list);
		dateText = (TextView) this.findViewById(R.id.date_text);
		timeText = (TextView) this.findViewById(R.id.time_text);

		rulesLayout = (LinearLayout) this.findViewById(R.id.rules_list);

		othersLayout = (LinearLayout) this.findViewById(R.id.others_list);
		othersHeader = (LinearLayout) this.findViewById(R.id.others_header);

		countdownLayout = (LinearLayout) this.findViewById(R.id.countdown_layout);
		countdownText = (TextView) this.findViewById(R.id.countdown_text);

		buyButton = (TextView) this.findViewById(R.id.buy_button);
		buyButton.setOnClickListener(clickListener);
	}

	/**
	 * The base class already finishes the activity here; the explicit finish sets up the slide-out
	 * transition override.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.no_slide, R.anim.slide_out_right);
	}

	@Override
	public void onSuccess(final int type, final ApiResponse<?> apiResponse) {

		runOnUiThread(new Runnable() {

			public void run() {
				if (type == 1) {
					loadingDialog.dismiss();
					ApiResponse<?> response = apiResponse;
					// A response with code 1 whose data is null or has an empty business id is
					// shown as an invalid voucher and closes the screen. Every other response is
					// cast to Business and bound.
					if (response.getCode() == 1 && (response.getData() == null || TextUtil.isEmpty(((Business) response.getData()).getBusinessId()))) {
						ToastUtil.showToast(self, "Invalid voucher");
						finish();
					} else {
						business = (Business) response.getData();
						bindBusiness();
					}
				}
			}
		});

	}

	@Override
	public void onNotFound(int type) {

		runOnUiThread(new Runnable() {

			public void run() {
				loadingDialog.dismiss();
				ToastUtil.showToast(self, R.string.item_details_not_found);
			}
		});
	}

	@Override
	public void onError(int type) {

		runOnUiThread(new Runnable() {

			public void run() {
				loadingDialog.dismiss();
				ToastUtil.showToast(self, R.string.load_item_details_failed);
			}
		});
	}

	/**
	 * A food entry with num 0 is drawn as a bold, centred section heading without count, price or
	 * divider lines. Other entries show "nX" and the line total price × num, for example 4.5 × 2
	 * shows 9.0. The price is hidden when it is zero or less.
	 */
	private View createFoodView(BusinessTicket businessTickerBean, Food food) {
		View view = this.getLayoutInflater().inflate(R.layout.discover_order_item, null);
		TextView foodName = (TextView) view.findViewById(R.id.name_text);
		TextView foodCount = (TextView) view.findViewById(R.id.food_count);
		TextView foodPrice = (TextView) view.findViewById(R.id.food_price);

		View topLine = view.findViewById(R.id.top_line);
		View bottomLine = view.findViewById(R.id.bottom_line);

		boolean ishead = (food.getNum() == 0);
		if (ishead) {
			foodName.setGravity(Gravity.CENTER);
			foodName.setTextColor(this.getResources().getColor(R.color.white));
			foodName.setText(food.getName());
			foodName.setTextSize(15);
			foodName.getPaint().setFakeBoldText(true);

			foodCount.setVisibility(View.GONE);
			foodPrice.setVisibility(View.GONE);

			topLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
		} else {
			LogHelper.verbose("food", "name:" + food.getName());
			foodName.setText(food.getName());
			foodCount.setText(food.getNum() + "X");

			if (food.getPrice() <= 0) {
				foodPrice.setVisibility(View.GONE);
			} else {
				foodPrice.setText(businessTickerBean.getShow_currency() + (food.getPrice() * food.getNum()));
			}
		}

		return view;
	}

	/**
	 * Builds one row of the other-tickets list. isLast hides the vertical line on the final row,
	 * though rows skipped by the caller's filter can leave a visible line on the last row actually
	 * shown.
	 */
	private View createTicketView(BusinessTicket businessTickerBean, boolean isLast) {
		View view = this.getLayoutInflater().inflate(R.layout.businessticket_item, null);
		TextView orderCountText = (TextView) view.findViewById(R.id.ordercount_text);
		TextView nameText = (TextView) view.findViewById(R.id.name_text);
		TextView newPriceText = (TextView) view.findViewById(R.id.newprice_text);
		TextView oldPriceText = (TextView) view.findViewById(R.id.oldprice_text);
		TextView offPercentText = (TextView) view.findViewById(R.id.offpercent_text);
		View lineView = view.findViewById(R.id.vertical_line);

		if (isLast) {
			lineView.setVisibility(View.INVISIBLE);
		}

		nameText.setText(businessTickerBean.getTitle());

		oldPriceText.setText(businessTickerBean.getShow_currency() + businessTickerBean.getUse_money());
		oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// The limit window is the end time minus the start time; the row counts as limited-time
		// when this or limit_period is positive and both limit price and limit number are
		// positive. bindBusiness applies the same test to the main ticket.
		int limitPeriod = (int) (businessTickerBean.getLimit_etm() - businessTickerBean.getLimit_stm());

		boolean isLimitedTime = ((businessTickerBean.getLimit_period() > 0 || limitPeriod > 0) && businessTickerBean.getLimit_price() > 0 && businessTickerBean.getLimit_num() > 0);
		if (isLimitedTime) {
			offPercentText.setVisibility(View.VISIBLE);
			newPriceText.setText(businessTickerBean.getShow_currency() + businessTickerBean.getLimit_price());

			// The limit price is divided by the full price and rounded to a whole percent. A ratio
			// of 0.6 gives 60, and the label shows 100 - 60 = 40.
			int offPercent = Math.round(businessTickerBean.getLimit_price() / businessTickerBean.getUse_money() * 100);
			SpannableStringBuilder style = new SpannableStringBuilder(String.format(getString(R.string.off_percent_text), 100 - offPercent));
			// The first seven characters of the formatted string take the small orange style. The
			// span range is fixed, so it depends on the length of the localized format's prefix.
			style.setSpan(new TextAppearanceSpan(this, R.style.small_orange_text), 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			offPercentText.setText(style);

			orderCountText.setText(String.format(getString(R.string.businessticker_limit_text), businessTickerBean.getLimit_num()));

		} else {
			newPriceText.setText(businessTickerBean.getShow_currency() + businessTickerBean.getBuy_money());

			offPercentText.setVisibility(View.GONE);

			orderCountText.setText(String.format(getString(R.string.product_ordered_text), businessTickerBean.getBuy_num()));
		}

		return view;
	}

	private View createRuleView(String rule) {
		View view = this.getLayoutInflater().inflate(R.layout.businessticket_rule_item, null);

		TextView ruleText = (TextView) view.findViewById(R.id.rule_text);
		ruleText.setText(rule);

		return view;
	}

	/**
	 * Seconds left in the limited-time offer. It is set in bindBusiness and decremented by the
	 * Timer thread.
	 */
	int remainingSeconds = 0;

	/**
	 * Created during instance setup on the main thread, so it runs messages there. A non-empty
	 * msg.obj is the countdown text; an empty string marks the end of the offer.
	 */
	Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String time = (String) msg.obj;

			if (!TextUtil.isEmpty(time)) {
				countdownText.setText(time);
			} else {
				// The limited-time offer has ended: show the regular price once confirmed
				String text = getResources().getString(R.string.limit_end_text);
				String okButtonText = getResources().getString(R.string.email_ok);
				// Only the OK button switches the page to the regular price, so the limited price
				// stays on screen until the user confirms.
				final ConfirmDialog confirmDialog = new ConfirmDialog(self, "", text, true, false);
				confirmDialog.setPositiveButton(okButtonText, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();

						if (ticket != null) {
							// Recomputes the discount from buy_money instead of limit_price. A
							// buy/full ratio of 0.8 gives 80 and shows 20.
							int offPercent = Math.round(ticket.getBuy_money() / ticket.getUse_money() * 100);
							currencyText.setText(ticket.getShow_currency());
							priceText.setText(ticket.getBuy_money() + "");

							buyCountText.setText(String.format(getString(R.string.product_ordered_text), ticket.getBuy_num()));
							statusIcon.setImageResource(R.drawable.time_status_1);
							countdownLayout.setVisibility(View.GONE);

							discountText.setText(String.format(getString(R.string.discount_percent_text), 100 - offPercent));
							originalPriceText.setText(ticket.getShow_currency() + ticket.getUse_money());
							originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						}
					}
				});
			}
		}
	};

	/**
	 * Runs only after a successful load. Most sections are removed and re-added, hidden or
	 * overwritten from the first ticket, so the business header reflects the latest response.
	 */
	final void bindBusiness() {
		if (business != null) {
			nameTitleText.setText(business.getName());
			// Before drawing, a name that wraps past two lines is shrunk once to size 19. The
			// resized flag stops it repeating; the listener stays registered and returning true
			// lets every draw proceed.
			nameTitleText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				private boolean resized = true;

				@Override
				public boolean onPreDraw() {
					if (nameTitleText.getLineCount() > 2 && resized) {
						resized = false;
						nameTitleText.setTextSize(19);
						nameTitleText.setText(business.getName());
					}
					return true;
				}

			});

			nameText.setText(business.getName());
			addressText.setText(business.getLocation());

			FeedLink linkBean = LocationDBService.getInstance(self).getLocation();
			// The stored location's url and title fields are parsed as the two coordinates passed
			// to greatCircleDistance with the business's lng and lat. A parse failure, a missing
			// location or an empty latitude all fall back to the fixed "300m" text.
			if (linkBean != null && business != null && !TextUtil.isEmpty(business.getLat())) {
				try {
					DecimalFormat df = new DecimalFormat("##");
					double distance = GeoUtil.greatCircleDistance(Double.valueOf(linkBean.getUrl()), Double.valueOf(linkBean.getTitle()), Double.valueOf(business.getLng()),
							Double.valueOf(business.getLat()));

					// Over 1000 the value is shown in km through the "##" pattern, which drops
					// decimals: 3400 gives "3km". Below 100 it shows "<100m". Anything from 100 to
					// 1000, including exactly 1000, shows whole metres.
					if (distance > 1000) {
						String distanceStr = df.format(distance / 1000);

						distanceText.setText(distanceStr + "km");
					} else if (distance < 100) {
						distanceText.setText("<100m");
					} else {
						String distanceStr = df.format(distance);
						distanceText.setText(distanceStr + "m");
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
					distanceText.setText("300m");
				}
			} else {
				distanceText.setText("300m");
			}

			List<BusinessTicket> businessTickerList = business.getTicketList();

			if (!AppUtils.isCollectionEmpty(businessTickerList)) {
				// Only the first ticket in the list is shown; the rest of the data for the page
				// comes from it and from business.getOthers().
				ticket = businessTickerList.get(0);

				LogHelper.verbose("imageLoader", "- " + AppConfig.buildImageUrl(ticket.getPic()));
				ImageLoader.getInstance().displayImage(AppConfig.buildImageUrl(ticket.getPic()), coverImage, imageOptions);

				titleText.setText(ticket.getTitle());

				int limitPeriod = (int) (ticket.getLimit_etm() - ticket.getLimit_stm());
				boolean isLimitedTime = ((ticket.getLimit_period() > 0 || limitPeriod > 0) && ticket.getLimit_price() > 0 && ticket.getLimit_num() > 0);

				int offPercent;
				if (isLimitedTime) {
					ticketTitleText.setText(ticket.getShow_currency() + ticket.getLimit_price() + " " + ticket.getTitle());

					offPercent = Math.round(ticket.getLimit_price() / ticket.getUse_money() * 100);

					currencyText.setText(ticket.getShow_currency());
					priceText.setText(ticket.getLimit_price() + "");

					limitNumText.setText(String.format(getString(R.string.businessticker_limit_text), ticket.getLimit_num()));

					statusIcon.setImageResource(R.drawable.time_status_1);

					// limit_period takes priority; when it is not positive, the end minus start
					// window is used instead.
					remainingSeconds = (int) ticket.getLimit_period();
					if (remainingSeconds <= 0) {
						remainingSeconds = limitPeriod;
					}

					if (remainingSeconds > 0) {
						countdownLayout.setVisibility(View.VISIBLE);

						// A daemon Timer thread, so it does not keep the process alive. Ticks read
						// and decrement remainingSeconds off the main thread and only hand strings
						// to timerHandler.
						countdownTimer = new Timer(true);

						// Ticks once per second, posting the remaining time to the handler
						TimerTask task = new TimerTask() {
							public void run() {
								if (remainingSeconds > 0) {
									// The seconds are split into days, hours, minutes and seconds.
									// For 200000 this gives 2 days (172800), 7 hours (25200), 33
									// minutes (1980) and 20 seconds, shown as "2 days 07:33:20".
									// 90061 shows "1 day 01:01:01", and under a day only
									// "hh:mm:ss" appears.
									int day = remainingSeconds / (3600 * 24);
									int hour = (remainingSeconds - day * 3600 * 24) / 3600;
									int minute = (remainingSeconds - day * 3600 * 24 - hour * 3600) / 60;
									int second = remainingSeconds - day * 3600 * 24 - hour * 3600 - minute * 60;

									String hourStr = hour + "";
									if (hour < 10) {
										hourStr = "0" + hour;
									}

									String minuteStr = minute + "";
									if (minute < 10) {
										minuteStr = "0" + minute;
									}

									String secondStr = second + "";
									if (second < 10) {
										secondStr = "0" + second;
									}

									// Decremented after formatting, so the first tick shows the
									// full starting value.
									remainingSeconds--;

									Message msg = new Message();
									if (day > 1) {
										msg.obj = day + " days " + hourStr + ":" + minuteStr + ":" + secondStr;
									} else if (day == 1) {
										msg.obj = day + " day " + hourStr + ":" + minuteStr + ":" + secondStr;
									} else {
										msg.obj = hourStr + ":" + minuteStr + ":" + secondStr;
									}

									timerHandler.sendMessage(msg);
								} else {
									// Zeroing limit_period on the shared ticket, then posting an
									// empty string, triggers the end-of-offer dialog. The timer is
									// then cancelled so the dialog appears only once.
									ticket.setLimit_period(0);

									Message msg = new Message();
									msg.obj = "";
									timerHandler.sendMessage(msg);

									countdownTimer.cancel();
								}
							}
						};

						// First tick after 10 ms, then once every 1000 ms.
						countdownTimer.schedule(task, 10, 1000);
					}

				} else {
					ticketTitleText.setText(ticket.getShow_currency() + ticket.getBuy_money() + " " + ticket.getTitle());
					offPercent = Math.round(ticket.getBuy_money() / ticket.getUse_money() * 100);

					currencyText.setText(ticket.getShow_currency());
					priceText.setText(ticket.getBuy_money() + "");

					statusIcon.setImageResource(R.drawable.time_status_1);

					countdownLayout.setVisibility(View.GONE);
				}

				// Both branches set offPercent, so the discount label is always filled; the full
				// price is struck through next to it.
				buyCountText.setText(String.format(getString(R.string.product_ordered_text), ticket.getBuy_num()));

				discountText.setText(String.format(getString(R.string.discount_percent_text), 100 - offPercent));
				originalPriceText.setText(ticket.getShow_currency() + ticket.getUse_money());
				originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

				// Tickets of type "money" have no food list. Other types show the container only
				// when the list has entries, rebuilt from scratch each time.
				if (ticket.getType() != null && ticket.getType().equals("money")) {
					foodContainer.setVisibility(View.GONE);
				} else {
					foodContainer.setVisibility(View.VISIBLE);

					foodList.removeAllViews();

					if (!AppUtils.isCollectionEmpty(ticket.getFoodList())) {
						for (int i = 0; i < ticket.getFoodList().size(); i++) {
							foodList.addView(createFoodView(ticket, ticket.getFoodList().get(i)));
						}
					} else {
						foodContainer.setVisibility(View.GONE);
					}
				}

				// Each other ticket needs a positive full price and a non-empty title to get a
				// row. Tapping a row opens a new instance of this activity for that ticket's id,
				// which becomes the new currentActivity.
				if (!AppUtils.isCollectionEmpty(business.getOthers())) {
					othersLayout.removeAllViews();

					for (int i = 0; i < business.getOthers().size(); i++) {
						final BusinessTicket otherTicket = business.getOthers().get(i);
						if (otherTicket.getUse_money() > 0 && !TextUtil.isEmpty(otherTicket.getTitle())) {
							// isLast is computed from the unfiltered list size, not from the rows
							// actually added.
							View view = createTicketView(otherTicket, i == business.getOthers().size() - 1);

							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(self, BusinessTickerDetailActivity.class);
									intent.putExtra("businessTicker_id", otherTicket.getId());
									startActivity(intent);
									overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
								}
							});

							othersLayout.addView(view);
						}

					}
				} else {
					othersHeader.setVisibility(View.GONE);
					othersLayout.setVisibility(View.GONE);
				}

				// Rules are cleared before rebuilding, so binding again does not duplicate rows.
				rulesLayout.removeAllViews();

				if (!AppUtils.isCollectionEmpty(ticket.getUseRules())) {
					for (int i = 0; i < ticket.getUseRules().size(); i++) {
						rulesLayout.addView(createRuleView(ticket.getUseRules().get(i)));
					}
				} else {
					findViewById(R.id.seperateline_3).setVisibility(View.GONE);
					rulesLayout.setVisibility(View.GONE);
					rulesLayout.addView(createRuleView("none"));
				}

				String begin = "";
				String end = "";

				// Only the start hour is zero-padded: start 9 and end 5 give "09:00 - 5:00".
				if (ticket.getStart_hour() < 10) {
					begin = "0" + ticket.getStart_hour() + ":00";
				} else {
					begin = ticket.getStart_hour() + ":00";
				}

				end = ticket.getEnd_hour() + ":00";

				if (!TextUtil.isEmpty(begin) && !TextUtil.isEmpty(end)) {
					timeText.setText(begin + " - " + end);
				} else {
					timeText.setText(getString(R.string.unlimited_text));
				}

				String beginDate = "";
				String endDate = "";
				// Start and end times are taken as seconds and multiplied by 1000 for Date. Unless
				// both are positive, the date range reads as unlimited.
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
				if (ticket.getStart_time() > 0 && ticket.getEnd_time() > 0) {
					beginDate = sdf.format(new Date(ticket.getStart_time() * 1000));
					endDate = sdf.format(new Date(ticket.getEnd_time() * 1000));
				}

				if (!TextUtil.isEmpty(beginDate) && !TextUtil.isEmpty(endDate)) {
					dateText.setText(beginDate + " - " + endDate);
				} else {
					dateText.setText(getString(R.string.unlimited_text));
				}

			}
		}
	}

	/**
	 * One shared set of options: the loading icon stands in while loading, for an empty URL and on
	 * failure, and images are cached in memory and on disk.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_loading_icon).showImageForEmptyUri(R.drawable.common_loading_icon).showImageOnFail(R.drawable.common_loading_icon).cacheInMemory(true)
			.cacheOnDisk(true).build();

}
