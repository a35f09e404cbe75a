/*
 * Shows one business's detail page: header picture, ratings, hours, services, similar businesses,
 * reviews, ShanHui offers and tickets, and lets the user rate, share and open related pages.
 * onCreate reads a Business and/or an id from the intent and calls bindViews. When online, it
 * either binds the passed business at once or waits for loadRecommendations, whose reply replaces
 * business and calls bindBusiness again; when offline, it shows an error bar instead. Reviews load
 * through loadComments on the first onResume, and again when feedReceiver hears that a feed was
 * deleted or posted, debounced by reloadPending and refreshHandler. The lists feedItems,
 * shanHuiList, ticketList and ticketExtraList hold the data behind the rebuilt views, and
 * clickListener routes most taps by view id.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.api.RemoteApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.ShanHui;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.RequestHandler;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppInitializer;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.adapters3.BusinessAdapter;
import com.mirilia.views.adapters3.FeedAdapter;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.activities.TagsLocationActivity;
import com.mirilia.views.custom_views.ExpandListView;
import com.mirilia.views.custom_views.FlowGroupView;
import com.mirilia.views.custom_views.HorizontalListView;
import com.mirilia.views.custom_views.ImageChoiceDialog;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.MyOnTouchScrollView;
import com.mirilia.views.custom_views.OnItemSelectedListener;
import com.mirilia.views.custom_views.TwoButtonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YelpDetailActivity extends MangerActivity {

	/**
	 * Points at the most recently created page; onCreate sets it and nothing in this class clears
	 * it.
	 */
	public static YelpDetailActivity instance = null;
	public final String tag = "YelpDetailActivity";
	Activity activity = this;
	/**
	 * Intent extra key for the business id, read in onCreate; when the extra is absent, the id
	 * comes from the passed Business instead.
	 */
	private final String extraBusinessId = "BusinessId";
	/**
	 * Intent extra key for the kind forwarded to the publish page; bindBusiness overwrites the
	 * value with the business's own kind whenever that is non-empty.
	 */
	private final String extraPfType = "PfType";

	// contact
	private AddressBookDoc addressBookDoc;
	/**
	 * Database fallback used by attachFeedContacts when a contact is not found in the in-memory
	 * address book; onCreate builds it for contactUid.
	 */
	private ContactDao contactDao;
	int contactUid;
	/**
	 * The same list object is handed to feedAdapter in bindViews, so loadComments clears and
	 * refills it in place rather than assigning a new list.
	 */
	ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
	/**
	 * Replaced from the business in bindBusiness; findBestShanHuiIndex sets each offer's usable
	 * flag, which the inline card and the popup then display.
	 */
	List<ShanHui> shanHuiList = new ArrayList<ShanHui>();
	/**
	 * Filled by bindBusiness: tickets of type "money" go here and "groupon" tickets go into
	 * ticketExtraList. Both lists are cleared first because bindBusiness can run twice.
	 */
	List<BusinessTicket> ticketList = new ArrayList<BusinessTicket>();
	List<BusinessTicket> ticketExtraList = new ArrayList<BusinessTicket>();
	String businessId;
	String pfType;
	Business business;
	/**
	 * commentsRequested makes onResume load reviews only once; resumeReady gates that first load,
	 * and every later resume just sets it back to true.
	 */
	boolean commentsRequested = false;
	boolean resumeReady = true;

	View headerDivider;
	private RelativeLayout ratingLayout;
	View hoursDivider;
	private LinearLayout hoursLayout;
	private LinearLayout addressLayout;
	private RelativeLayout telLayout;
	private ImageView telIcon;
	View reviewDivider;
	private LinearLayout similarLayout;
	private View servicesDivider;

	RelativeLayout errorContainer;
	private LinearLayout errorLayout;
	MyOnTouchScrollView scrollView;
	private Button backButton;
	Button actionButton;
	private ImageView headerImage;
	TextView headerTitle;
	LinearLayout contactLayout;
	private HorizontalListView horizontalList;
	TextView titleText;
	private TextView discountText;

	private TextView shanHuiHours;
	private FlowGroupView serviceFlow;
	private TextView priceText;
	ImageView shareIcon;
	TextView reviewCountText;
	private TextView addressText;
	private TextView hoursText;
	TextView statusText;
	private LinearLayout serviceLayout;
	LinearLayout tagsLayout;

	private ImageView rateIcon1;
	private ImageView rateIcon2;
	private ImageView rateIcon3;
	private ImageView rateIcon4;
	private ImageView rateIcon5;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private TextView reviewLabel;
	LinearLayout reviewsSection;
	LinearLayout reviewLayout;
	ExpandListView feedList;
	LinearLayout moreReviewsLayout;
	TextView titleTextView;
	FeedAdapter feedAdapter;

	private LinearLayout moneyTicketSection;
	private LinearLayout grouponSection;
	private LinearLayout shanHuiSection;
	private LinearLayout ticketLayout;
	LinearLayout shanHuiContainer;
	LinearLayout ticketContainer;
	LinearLayout ticketExtraContainer;
	LinearLayout shanHuiMoreLayout;
	LinearLayout ticketMoreButton;
	LinearLayout ticketExtraButton;

	private LinearLayout shanHuiHeader;
	private LinearLayout shanHuiContent;
	ImageView shanHuiIcon;
	private Button shanHuiButton;
	private TextView shanHuiCountText;
	/**
	 * Rebuilt by showShanHuiPopup on every bindBusiness that has offers; it stays null until then,
	 * which is why the header tap checks it before showing.
	 */
	PopupWindow shanHuiPopup;

	private NotificationManager notificationManager;
	LoadingDialog2 loadingDialog;

	View.OnClickListener clickListener;

	/**
	 * The placeholder shows while loading, for an empty URL and on failure; loaded images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.yelp_loading_default)
			.showImageForEmptyUri(R.drawable.yelp_loading_default)
			.showImageOnFail(R.drawable.yelp_loading_default).cacheInMemory(true)
			.cacheOnDisk(true).build();

	private DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.main_feed_full_bg).showImageForEmptyUri(R.drawable.main_feed_full_bg)
			.showImageOnFail(R.drawable.main_feed_full_bg).cacheInMemory(true)
			.cacheOnDisk(true).build();

	ImageChoiceDialog imageChoiceDialog;
	TwoButtonDialog twoButtonDialog;

	private final int codeBase1 = 100;
	private final int codeBase2 = 300;
	/**
	 * Message code that refreshHandler acts on; feedReceiver posts it to schedule a delayed review
	 * reload.
	 */
	private final int codeBase3 = 400;
	private final int codeBase4 = 500;
	private final int codeAlt1 = 101;
	private final int codeAlt2 = 301;
	private final int codeAlt3 = 401;
	private final int codeAlt4 = 501;
	private final int codeExtra = 403;

	/**
	 * Builds the one listener shared by the back, share, rating, map, hours, call and review
	 * views. Each case may prepare an Intent, and the common block at the end starts it with the
	 * slide-in animation; cases that leave the Intent null start nothing.
	 */
	public YelpDetailActivity() {
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				switch (v.getId()) {
				case R.id.back:
					onBackPressed();
					break;
				case R.id.yelp_share:
					showImageChoice();
					break;
				// The five rating icons map to ratings 1 through 5, so img_submit_star2, the third
				// icon, rates 3.
				case R.id.img_submit_star0:
					openPublishComment(1);
					break;
				case R.id.img_submit_star1:
					openPublishComment(2);
					break;
				case R.id.img_submit_star2:
					openPublishComment(3);
					break;
				case R.id.img_submit_star3:
					openPublishComment(4);
					break;
				case R.id.img_submit_star4:
					openPublishComment(5);
					break;
				case R.id.quickbuy_layout:
				case R.id.quick_title:
					// The popup exists only after bindBusiness has bound at least one offer.
					if (shanHuiPopup != null) {
						shanHuiPopup.showAtLocation(scrollView, Gravity.BOTTOM,
								0, 0);
					}
					break;
				case R.id.ll_map:
					// Without both coordinates the Intent stays null and the tap does nothing; a
					// coordinate that is not a number makes Double.valueOf throw
					// NumberFormatException.
					if (!TextUtil.isEmpty(business.getLat())
							&& !TextUtil.isEmpty(business.getLng())) {
						intent = new Intent(YelpDetailActivity.this,
								TagsLocationActivity.class);
						intent.putExtra("latitude", Double.valueOf(business.getLat()));
						intent.putExtra("longitude", Double.valueOf(business.getLng()));
						intent.putExtra("name", business.getName());
					}
					break;
				case R.id.ll_time:
					intent = new Intent(YelpDetailActivity.this,
							HoursActivity.class);
					// The raw opentime string is passed on unparsed, together with the name.
					intent.putExtra("hours", business.getOpentime());
					intent.putExtra("name", business.getName());
					break;
				case R.id.call:
					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call, so it needs no call permission.
					if (!TextUtil.isEmpty(business.getTel())) {
						intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + business.getTel()));
					}
					break;
				case R.id.ll_yelp_star:
				// Both the star row and the more-reviews link open the full review list for this
				// business id.
				case R.id.ll_to_more:
					intent = new Intent(YelpDetailActivity.this,
							YelpCommentAcitivity.class);
					intent.putExtra("businessName", business.getName());
					intent.putExtra("businessId", businessId);
					break;
				default:
					break;
				}
				if (intent != null) {
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_in_faster);
				}
			}
		};
	}

	/**
	 * Marks each offer as usable or not for the current day and hour and
	 * returns the index of the usable offer with the highest discount.
	 */
	private int findBestShanHuiIndex(List<ShanHui> list) {
		// index follows positions in the list, null entries included. If no offer turns out
		// usable, 0 is returned; maxDiscount starts at -1, so a usable offer with a 0% discount
		// still counts as best.
		int index = 0;
		int bestIndex = 0;
		int maxDiscount = -1;

		boolean canUse = true;

		// Current local date and hour; DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and
		// the weekday branches below compare against these values.
		Calendar cauCalendar = Calendar.getInstance();
		int cauYear = cauCalendar.get(Calendar.YEAR);
		int cauMonth = cauCalendar.get(Calendar.MONTH) + 1;
		int cauDay = cauCalendar.get(Calendar.DAY_OF_MONTH);
		int cauHour = cauCalendar.get(Calendar.HOUR_OF_DAY);
		int cauWeek = cauCalendar.get(Calendar.DAY_OF_WEEK);

		for (ShanHui shanHui : list) {
			canUse = true;
			if (shanHui != null) {
				// no_use_limit_period is a JSON array of epoch seconds, scaled to milliseconds
				// below. An entry that falls on today's local date makes the offer unusable for
				// the whole day, whatever the hour.
				if (!TextUtil.isEmpty(shanHui.getNo_use_limit_period())) {
					try {
						JSONArray dates = new JSONArray(
								shanHui.getNo_use_limit_period());
						for (int i = 0; i < dates.length(); i++) {
							long no_use_limit_period = dates.getInt(i);
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(no_use_limit_period * 1000);
							int noYear = calendar.get(Calendar.YEAR);
							int noMonth = calendar.get(Calendar.MONTH) + 1;
							int noDay = calendar.get(Calendar.DAY_OF_MONTH);
							if (cauYear == noYear && cauMonth == noMonth
									&& cauDay == noDay) {
								canUse = false;
								break;
							}
						}
					} catch (JSONException e) {
						// A malformed blocked-date list is logged and skipped, leaving canUse true
						// so the use windows are still checked.
						e.printStackTrace();
					}
				}

				if (!canUse) {
					shanHui.setCanUse(false);
				}

				else {
					// use_limit_period is a JSON array of objects, each keyed by "all" or by a
					// weekday name and holding an "H-H" hour range. Only the first key found in
					// each object is used, checked in the order all, Monday through Sunday. Both
					// ends are inclusive: "9-17" matches from 9:00 to 17:59.
					String use_limit_period = shanHui.getUse_limit_period();
					if (!TextUtil.isEmpty(use_limit_period)) {
						try {
							JSONArray arr = new JSONArray(use_limit_period);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject jsonObject = arr.getJSONObject(i);
								if (JsonRequestUtils.hasValue(jsonObject, "all")) {
									String str = jsonObject.getString("all");
									String[] times = str.split("-");
									if (times.length >= 2) {
										if (cauHour >= Integer
												.parseInt(times[0])
												&& cauHour <= Integer
														.parseInt(times[1])) {
											// A match marks the offer usable, records it as best
											// if its discount beats the best so far, and stops
											// scanning that offer's windows. An offer with no
											// matching window is not changed here, so it keeps
											// whatever flag it already had.
											shanHui.setCanUse(true);
											if (shanHui.getDiscount() > maxDiscount) {
												bestIndex = index;
												maxDiscount = shanHui
														.getDiscount();

											}
											break;
										}
									}

								} else if (JsonRequestUtils.hasValue(
										jsonObject, "Monday")) {
									String str = jsonObject.getString("Monday");
									String[] times = str.split("-");
									if (times.length >= 2) {
										// Weekday windows also require today's DAY_OF_WEEK: 2 for
										// Monday, rising to 7 for Saturday, with 1 for Sunday in
										// the last branch.
										if (cauHour >= Integer
												.parseInt(times[0])
												& cauWeek == 2
												&& cauHour <= Integer
														.parseInt(times[1])) {
											shanHui.setCanUse(true);
											if (shanHui.getDiscount() > maxDiscount) {
												bestIndex = index;
												maxDiscount = shanHui
														.getDiscount();

											}
											break;
										}
									}
								} else if (JsonRequestUtils.hasValue(
										jsonObject, "Tuesday")) {
									String str = jsonObject
											.getString("Tuesday");
									String[] times = str.split("-");
									if (times.length >= 2) {
										if (cauHour >= Integer
												.parseInt(times[0])
												& cauWeek == 3
												&& cauHour <= Integer
														.parseInt(times[1])) {
											shanHui.setCanUse(true);
											if (shanHui.getDiscount() > maxDiscount) {
												bestIndex = index;
												maxDiscount = shanHui
														.getDiscount();

											}
											break;
										}
									}
								} else if (JsonRequestUtils.hasValue(
										jsonObject, "Wednesday")) {
									String str = jsonObject
											.getString("Wednesday");
									String[] times = str.split("-");
									if (times.length >= 2) {
										if (cauHour >= Integer
												.parseInt(times[0])
												& cauWeek == 4
												&& cauHour <= Integer
														.parseInt(times[1])) {
											shanHui.setCanUse(true);
											if (shanHui.getDiscount() > maxDiscount) {
												bestIndex = index;
												maxDiscount = shanHui
														.getDiscount();

											}
											break;
										}
									}
								} else if (JsonRequestUtils.hasValue(
										jsonObject, "Thursday")) {
									String str = jsonObject
											.getString("Thursday");
									String[] times = str.split("-");
									if (times.length >= 2) {
										if (cauHour >= Integer
												.parseInt(times[0])
												& cauWeek == 5
												&& cauHour <= Integer
														.parseInt(times[1])) {
											shanHui.setCanUse(true);
											if (shanHui.getDiscount() > maxDiscount) {
												bestIndex = index;
												maxDiscount = shanHui
														.getDiscount();

											}
											break;
										}
									}
								} else if (JsonRequestUtils.hasValue(
										jsonObject, "Friday")) {
									String str = jsonObject.getString("Friday");
									String[] times = str.split("-");
									if (times.length >= 2) {
										if (cauHour >= Integer
												.parseInt(times[0])
												& cauWeek == 6
												&& cauHour <= Integer
														.parseInt(times[1])) {
											shanHui.setCanUse(true);
											if (shanHui.getDiscount() > maxDiscount) {
												bestIndex = index;
												maxDiscount = shanHui
														.getDiscount();

											}
											break;
										}
									}
								} else if (JsonRequestUtils.hasValue(
										jsonObject, "Saturday")) {
									String str = jsonObject
											.getString("Saturday");
									String[] times = str.split("-");
									if (times.length >= 2) {
										if (cauHour >= Integer
												.parseInt(times[0])
												& cauWeek == 7
												&& cauHour <= Integer
														.parseInt(times[1])) {
											shanHui.setCanUse(true);
											if (shanHui.getDiscount() > maxDiscount) {
												bestIndex = index;
												maxDiscount = shanHui
														.getDiscount();

											}
											break;
										}
									}
								} else if (JsonRequestUtils.hasValue(
										jsonObject, "Sunday")) {
									String str = jsonObject.getString("Sunday");
									String[] times = str.split("-");
									if (times.length >= 2) {
										if (cauHour >= Integer
												.parseInt(times[0])
												& cauWeek == 1
												&& cauHour <= Integer
														.parseInt(times[1])) {
											shanHui.setCanUse(true);
											if (shanHui.getDiscount() > maxDiscount) {
												bestIndex = index;
												maxDiscount = shanHui
														.getDiscount();

											}
											break;
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed window list ends the whole scan at once, returning the
							// best index found so far and leaving later offers unmarked.
							return bestIndex;
						}
					}
				}
			}
			// Advanced for every entry, null or not, so the returned index matches list positions.
			index++;
		}
		return bestIndex;
	}

	/**
	 * Inflates one "money" ticket row. When limit price, limit count and limit period are all
	 * positive, the struck-through use price sits beside the limit price. Otherwise the buy price
	 * shows beside the struck-through use price, e.g. currency "$", buy 15 and use 20 give "$15"
	 * next to a struck "$20". The row and its button both open the ticket detail by id.
	 */
	final View createTicketView(final BusinessTicket ticket, int i) {
		View view = LayoutInflater.from(activity).inflate(R.layout.coupon_item, null);
		TextView title = (TextView) view.findViewById(R.id.name);
		TextView original_price = (TextView) view
				.findViewById(R.id.price1);
		TextView current_price = (TextView) view
				.findViewById(R.id.price2);
		TextView limited_price = (TextView) view
				.findViewById(R.id.price3);
		LinearLayout limited_price_layout = (LinearLayout) view
				.findViewById(R.id.ll_nowprice);
		TextView buy_number = (TextView) view.findViewById(R.id.sold_text);
		Button btn = (Button) view.findViewById(R.id.buy_btn);
		if (!TextUtil.isEmpty(ticket.getTitle())) {
			title.setText(ticket.getTitle());
		}
		buy_number.setText(String.format(getString(R.string.shop_bought_count),
				ticket.getBuy_num() + ""));
		current_price.setText(ticket.getShow_currency() + ticket.getUse_money());
		current_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		if (ticket.getLimit_price() > 0 && ticket.getLimit_num() > 0
				&& ticket.getLimit_period() > 0) {
			original_price.setText(ticket.getShow_currency()
					+ ticket.getUse_money());
			original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			limited_price.setText(ticket.getShow_currency()
					+ ticket.getLimit_price());
			current_price.setVisibility(View.GONE);
			limited_price.setVisibility(View.VISIBLE);
			limited_price_layout.setVisibility(View.VISIBLE);
		} else {
			original_price.setText(ticket.getShow_currency()
					+ ticket.getBuy_money());
			current_price.setVisibility(View.VISIBLE);
			limited_price.setVisibility(View.GONE);
			limited_price_layout.setVisibility(View.GONE);
		}
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YelpDetailActivity.this,
						BusinessTickerDetailActivity.class);
				intent.putExtra("businessTicker_id", ticket.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_in_faster);
			}
		});
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YelpDetailActivity.this,
						BusinessTickerDetailActivity.class);
				intent.putExtra("businessTicker_id", ticket.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_in_faster);
			}
		});
		return view;
	}

	/**
	 * Inflates the inline card for one offer. It reads isCanUse, so findBestShanHuiIndex must run
	 * first; an offer with no use window gets no hours text.
	 */
	final View createShanHuiView(ShanHui shanHui) {
		View view = LayoutInflater.from(activity).inflate(R.layout.quick_item, null);
		TextView discount = (TextView) view.findViewById(R.id.quick_tv);
		TextView shanhui_hours = (TextView) view
				.findViewById(R.id.time_tv);
		TextView can_use_text = (TextView) view
				.findViewById(R.id.status_tv);
		discount.setText(shanHui.getDiscount() + "% off");
		if (!TextUtil.isEmpty(shanHui.getUse_limit_period())) {
			shanhui_hours.setText(formatUseLimitPeriod(shanHui
					.getUse_limit_period()));
		}
		if (!shanHui.isCanUse()) {
			can_use_text.setText(getString(R.string.shanhui_not_usable_now));
		}
		view.setOnClickListener(new YelpDetailShanHuiCardClickListener(this));
		return view;
	}

	/**
	 * Turns a 24-hour value into a 12-hour label: 0 gives 12am, 9 gives 9am, 12 gives 12pm and 17
	 * gives 5pm. Values outside 0 to 23 are not checked, so 25 gives 13pm.
	 */
	private String formatHour(int hour) {
		String hh = "";
		if (hour == 0) {
			hh = "12" + "am";
		} else if (hour < 12) {
			hh = hour + "am";
		} else if (hour == 12) {
			hh = "12" + "pm";
		} else if (hour > 12) {
			hh = (hour - 12) + "pm";
		}
		return hh;
	}

	/**
	 * Groups the windows by hour range so that days sharing a range print together. Example:
	 * [{"Monday":"9-17"},{"Tuesday":"9-17"},{"all":"20-22"}] maps "9-17" to [Mon, Tue] and "20-22"
	 * to [Everyday], giving (Mon,Tue:9am-5pm,Everyday:8pm-10pm) or the two groups swapped, since
	 * HashMap order is not defined. Objects with none of the keys, or with an empty range, are
	 * dropped.
	 */
	private String formatUseLimitPeriod(
			String jsonStringUse_limit_period) {
		StringBuilder builder = new StringBuilder("");
		try {
			JSONArray arr = new JSONArray(jsonStringUse_limit_period);
			HashMap<String, ArrayList<String>> hashMap = new HashMap<String, ArrayList<String>>();

			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.getJSONObject(i);
				String hours = "";
				String weeks = "";
				if (JsonRequestUtils.hasValue(jsonObject, "all")) {
					hours = jsonObject.getString("all");
					weeks = "Everyday";
				} else if (JsonRequestUtils.hasValue(jsonObject, "Monday")) {
					hours = jsonObject.getString("Monday");
					weeks = "Mon";
				} else if (JsonRequestUtils.hasValue(jsonObject, "Tuesday")) {
					hours = jsonObject.getString("Tuesday");
					weeks = "Tue";
				} else if (JsonRequestUtils.hasValue(jsonObject, "Wednesday")) {
					hours = jsonObject.getString("Wednesday");
					weeks = "Wed";
				} else if (JsonRequestUtils.hasValue(jsonObject, "Thursday")) {
					hours = jsonObject.getString("Thursday");
					weeks = "Thu";
				} else if (JsonRequestUtils.hasValue(jsonObject, "Friday")) {
					hours = jsonObject.getString("Friday");
					weeks = "Fri";
				} else if (JsonRequestUtils.hasValue(jsonObject, "Saturday")) {
					hours = jsonObject.getString("Saturday");
					weeks = "Sat";
				} else if (JsonRequestUtils.hasValue(jsonObject, "Sunday")) {
					hours = jsonObject.getString("Sunday");
					weeks = "Sun";
				}
				if (!TextUtil.isEmpty(hours)) {
					if (hashMap.containsKey(hours)) {
						hashMap.get(hours).add(weeks);
					} else {
						ArrayList<String> list = new ArrayList<String>();
						list.add(weeks);
						hashMap.put(hours, list);
					}
				}
			}
			Iterator<Map.Entry<String, ArrayList<String>>> iterator = hashMap
					.entrySet().iterator();
			while (iterator.hasNext()) {
				// Puts a comma before every group after the first.
				if (!TextUtil.isEmpty(builder)) {
					builder.append(",");
				}
				Map.Entry<String, ArrayList<String>> next = iterator.next();
				String key = next.getKey();
				ArrayList<String> value = next.getValue();
				String weeks = "";
				for (int j = 0; j < value.size(); j++) {
					if (TextUtil.isEmpty(weeks)) {
						weeks += value.get(j);
					} else {
						weeks += ("," + value.get(j));
					}
				}
				builder.append(weeks).append(":");
				// A range without a dash still prints its days and colon but no hours. A
				// non-integer hour makes parseInt throw NumberFormatException, which this method
				// does not catch.
				String[] times = key.split("-");
				if (times.length >= 2) {
					builder.append(formatHour(Integer.parseInt(times[0]))).append("-");
					builder.append(formatHour(Integer.parseInt(times[1])));
				}
			}

		} catch (JSONException e) {
			// On malformed JSON, the groups built so far come back without the surrounding
			// parentheses.
			e.printStackTrace();
			return builder.toString();
		}
		return "(" + builder.toString() + ")";
	}

	/**
	 * Looks up every view once and wires the listeners that do not depend on business data. It
	 * must run after setContentView and before bindBusiness, which writes into these fields.
	 */
	private void bindViews() {
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(clickListener);

		actionButton = (Button) findViewById(R.id.yelp_share);
		actionButton.setOnClickListener(clickListener);

		titleText = (TextView) findViewById(R.id.titleTextView);

		errorContainer = (RelativeLayout) findViewById(R.id.titlelayout);
		// The red error bar starts hidden; onCreate shows it only when offline.
		errorContainer.setVisibility(View.GONE);

		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);
		titleText.requestFocus();

		errorLayout = (LinearLayout) findViewById(R.id.error);
		statusText = (TextView) findViewById(R.id.tv_progress);

		scrollView = (MyOnTouchScrollView) findViewById(R.id.scrollview);

		headerImage = (ImageView) findViewById(R.id.img_yelp_picture);
		// The header spans the screen width at 16:9. The width is an int, so the multiply and
		// divide are integer math: 1080 px wide gives 1080 * 9 / 16 = 607 px high.
		headerImage.getLayoutParams().width = ScreenUtils
				.getScreenWidth(activity);
		headerImage.getLayoutParams().height = ScreenUtils
				.getScreenWidth(activity) * 9 / 16;

		headerTitle = (TextView) findViewById(R.id.tv_yelp_name);
		priceText = (TextView) findViewById(R.id.tv_price_exponent);
		reviewLayout = (LinearLayout) findViewById(R.id.ll_yelp_star);
		reviewCountText = (TextView) findViewById(R.id.tv_review_num);
		star1 = (ImageView) findViewById(R.id.img_star0);
		star2 = (ImageView) findViewById(R.id.img_star1);
		star3 = (ImageView) findViewById(R.id.img_star2);
		star4 = (ImageView) findViewById(R.id.img_star3);
		star5 = (ImageView) findViewById(R.id.img_star4);
		addressText = (TextView) findViewById(R.id.tv_map_info);
		addressLayout = (LinearLayout) findViewById(R.id.ll_map);
		hoursLayout = (LinearLayout) findViewById(R.id.ll_time);
		hoursText = (TextView) findViewById(R.id.tv_time);
		servicesDivider = findViewById(R.id.textView30);
		telLayout = (RelativeLayout) findViewById(R.id.ll_call);
		telIcon = (ImageView) findViewById(R.id.call);

		headerDivider = findViewById(R.id.v_visit_line);
		contactLayout = (LinearLayout) findViewById(R.id.ll_visit_web);
		serviceLayout = (LinearLayout) findViewById(R.id.ll_shop_info_body);
		hoursDivider = findViewById(R.id.v_shop_line);
		tagsLayout = (LinearLayout) findViewById(R.id.ll_shop_info);
		serviceFlow = (FlowGroupView) findViewById(R.id.fgv_info_tag);
		serviceFlow.setMaxLines(10);

		ratingLayout = (RelativeLayout) findViewById(R.id.rl_submit_start_comment);
		rateIcon1 = (ImageView) findViewById(R.id.img_submit_star0);
		rateIcon2 = (ImageView) findViewById(R.id.img_submit_star1);
		rateIcon3 = (ImageView) findViewById(R.id.img_submit_star2);
		rateIcon4 = (ImageView) findViewById(R.id.img_submit_star3);
		rateIcon5 = (ImageView) findViewById(R.id.img_submit_star4);
		reviewLabel = (TextView) findViewById(R.id.tv_submit_start_info);
		reviewsSection = (LinearLayout) findViewById(R.id.ll_review);
		feedList = (ExpandListView) findViewById(R.id.lv_yelp_comments);
		moreReviewsLayout = (LinearLayout) findViewById(R.id.ll_to_more);
		reviewDivider = findViewById(R.id.textView314);
		similarLayout = (LinearLayout) findViewById(R.id.ll_may_like);
		horizontalList = (HorizontalListView) findViewById(R.id.hlv_you_may_like);

		// lists
		feedAdapter = new FeedAdapter(activity, feedItems, feedList,
				ScreenUtils.getScreenWidth(activity));
		// The adapter shares the feedItems list, so loadComments only needs notifyDataSetChanged
		// after changing it.
		feedAdapter.setShowFooter(false);
		feedAdapter.setCompactMode(true);
		feedList.setAdapter(feedAdapter);

		// tickets
		ticketLayout = (LinearLayout) findViewById(R.id.allquan_layout);
		moneyTicketSection = (LinearLayout) findViewById(R.id.quan_layout);
		grouponSection = (LinearLayout) findViewById(R.id.tuan_layout);
		ticketMoreButton = (LinearLayout) findViewById(R.id.more_quan);
		ticketExtraButton = (LinearLayout) findViewById(R.id.more_tuan);
		ticketContainer = (LinearLayout) findViewById(R.id.quan_list);
		ticketExtraContainer = (LinearLayout) findViewById(R.id.tuan_list);
		shanHuiSection = (LinearLayout) findViewById(R.id.quick_layout);
		shanHuiMoreLayout = (LinearLayout) findViewById(R.id.more_quick);
		shanHuiContainer = (LinearLayout) findViewById(R.id.quick_list);
		shanHuiHeader = (LinearLayout) findViewById(R.id.quickbuy_layout);
		// The offer header and its title row both open the full offer popup through clickListener.
		shanHuiHeader.setOnClickListener(clickListener);
		shanHuiContent = (LinearLayout) findViewById(R.id.quick_title);
		shanHuiContent.setOnClickListener(clickListener);
		discountText = (TextView) findViewById(R.id.off_tv);
		shanHuiHours = (TextView) findViewById(R.id.time_tv);
		shanHuiIcon = (ImageView) findViewById(R.id.show_img);
		shanHuiButton = (Button) findViewById(R.id.buy_btn);
		shanHuiCountText = (TextView) findViewById(R.id.num_buy);
	}

	/**
	 * Copies business into the views and rebuilds the dynamic sections: offers, tickets, services
	 * and similar businesses. It runs from onCreate when the intent carried a Business and again
	 * after loadRecommendations, so containers are emptied and lists cleared before refilling. The
	 * map, hours, call, review and rating listeners are attached here, so those taps work only
	 * once a business is bound.
	 */
	final void bindBusiness() {
		titleText.setText(business.getName());
		headerTitle.setText(business.getName());

		AppLog.verbose("imageLoader",
				"- " + AppConfig.buildImageUrl(business.getPicNames()));
		ImageLoader.getInstance().displayImage(
				AppConfig.buildImageUrl(business.getPicNames()), headerImage,
				headerOptions);
		// Line count is known only after layout, so a one-shot pre-draw listener checks it. A
		// title wrapping to two or more lines gets a fixed 50dp height and vertical centring. The
		// listener removes itself, so it runs once per bind, and returning true lets that frame
		// draw.
		headerTitle.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// 判断textview的行数是否大于等于2行
						if (headerTitle.getLineCount() > 1) {
							headerTitle
									.getLayoutParams().height = ScreenUtils
									.dipToPx(activity, 50);
							headerTitle.setGravity(Gravity.CENTER_VERTICAL);
						}
						headerTitle.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return true;
					}
				});
		// Only a non-empty business kind replaces the one from the intent.
		if (!TextUtil.isEmpty(business.getPfType())) {
			pfType = business.getPfType();
		}

		try {
			// userRate lights the user's own rating stars; a non-number is logged and leaves them
			// unchanged.
			int rate = Integer.parseInt(business.getUserRate());
			updateRatingStars(rate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		final String price = business.getPrice();
		if (!TextUtil.isEmpty(price)) {
			priceText.setText(price);
		} else {
			priceText.setVisibility(View.GONE);
		}

		// Enables the action button only when the page is scrolled to the bottom. Content 2000 px
		// tall, a viewport of 1200 px and scrollY 800 give 2000 <= 2000, so the button turns on;
		// at scrollY 799 it turns off.
		scrollView
				.setScrollListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(int scrollY) {
						View contentView = scrollView.getChildAt(0);
						// 判断是否滚动到了最底部
						if (contentView.getMeasuredHeight() <= scrollView
								.getScrollY() + scrollView.getHeight()) {
							actionButton.setEnabled(true);

						}
						else {
							actionButton.setEnabled(false);
						}
					}

				});

		// Without a location the map row gets no listener, so tapping it does nothing.
		if (!TextUtil.isEmpty(business.getLocation())) {
			addressText.setText(business.getLocation());
			addressLayout.setOnClickListener(clickListener);
		}

		if (!TextUtil.isEmpty(business.getOpentime())) {
			hoursLayout.setVisibility(View.VISIBLE);
			hoursLayout.setOnClickListener(clickListener);
			try {
				// opentime is a JSON array of {week, hours} objects. The first entry whose week
				// starts today's weekday name, ignoring case, supplies the text, so a week of
				// "mon" would match the name "Monday". If none matches, the earlier text stays; if
				// opentime is not JSON, the raw string is shown instead.
				JSONArray arr = new JSONArray(business.getOpentime());
				if (arr != null && arr.length() > 0) {
					String today = DateUtil.getWeekdayName();
					JSONObject jsonObject;
					for (int i = 0; i < arr.length(); i++) {
						jsonObject = arr.getJSONObject(i);
						String week = "";
						if (JsonRequestUtils.hasValue(jsonObject, "week")) {
							week = jsonObject.getString("week");
						}
						String hours = "";
						if (JsonRequestUtils.hasValue(jsonObject, "hours")) {
							hours = jsonObject.getString("hours");
						}
						if (!TextUtil.isEmpty(week)) {
							if (today.toLowerCase().startsWith(
									week.toLowerCase())) {
								hoursText.setText(hours);
								break;
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				hoursText.setText(business.getOpentime());
			}

		} else {
			hoursLayout.setVisibility(View.GONE);
		}

		if (!TextUtil.isEmpty(business.getTel())) {
			telLayout.setVisibility(View.VISIBLE);
			telIcon.setVisibility(View.VISIBLE);
			telIcon.setOnClickListener(clickListener);
		} else {
			telLayout.setVisibility(View.GONE);
			telIcon.setVisibility(View.GONE);
		}

		// Each service needs both a name and a has value to be shown; has equal to "1" draws a
		// tick and anything else a cross. The hours divider is hidden when services exist but
		// hours do not.
		List<Map<String, String>> serviceList = business.getServiceList();
		if (!AppUtils.isCollectionEmpty(serviceList)) {
			serviceLayout.setVisibility(View.VISIBLE);
			if (TextUtil.isEmpty(business.getOpentime())) {
				hoursDivider.setVisibility(View.GONE);
			}
			serviceFlow.removeAllViews();
			Map<String, String> serviceMap;
			String serviceName;
			String has;
			for (int i = 0; i < serviceList.size(); i++) {
				serviceMap = serviceList.get(i);
				serviceName = "";
				if (serviceMap.containsKey("name")) {
					serviceName = serviceMap.get("name");
				}
				has = "";
				if (serviceMap.containsKey("has")) {
					has = serviceMap.get("has");
				}
				if (TextUtil.isEmpty(serviceName) || TextUtil.isEmpty(has)) {
					continue;
				}

				addServiceTag(serviceName, has.equals("1"), serviceFlow);
			}
		} else {
			serviceLayout.setVisibility(View.GONE);
		}

		// The section divider shows if either hours or services have content.
		if (!TextUtil.isEmpty(business.getOpentime())
				|| !AppUtils.isCollectionEmpty(serviceList)) {
			servicesDivider.setVisibility(View.VISIBLE);
		} else {

			servicesDivider.setVisibility(View.GONE);
		}

		// star is the business's overall rating. A non-number leaves it at 0, and any value
		// outside 1 to 5 lights no star; 3 turns the first three small stars yellow.
		int star = 0;
		try {
			star = Integer.parseInt(business.getStar());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		switch (star) {
		case 1:
			star1.setImageResource(R.drawable.yelp_star_yellow_small);
			break;
		case 2:
			star1.setImageResource(R.drawable.yelp_star_yellow_small);
			star2.setImageResource(R.drawable.yelp_star_yellow_small);
			break;
		case 3:
			star1.setImageResource(R.drawable.yelp_star_yellow_small);
			star2.setImageResource(R.drawable.yelp_star_yellow_small);
			star3.setImageResource(R.drawable.yelp_star_yellow_small);
			break;
		case 4:
			star1.setImageResource(R.drawable.yelp_star_yellow_small);
			star2.setImageResource(R.drawable.yelp_star_yellow_small);
			star3.setImageResource(R.drawable.yelp_star_yellow_small);
			star4.setImageResource(R.drawable.yelp_star_yellow_small);
			break;
		case 5:
			star1.setImageResource(R.drawable.yelp_star_yellow_small);
			star2.setImageResource(R.drawable.yelp_star_yellow_small);
			star3.setImageResource(R.drawable.yelp_star_yellow_small);
			star4.setImageResource(R.drawable.yelp_star_yellow_small);
			star5.setImageResource(R.drawable.yelp_star_yellow_small);
			break;
		default:
			break;
		}

		rateIcon1.setOnClickListener(clickListener);
		rateIcon2.setOnClickListener(clickListener);
		rateIcon3.setOnClickListener(clickListener);
		rateIcon4.setOnClickListener(clickListener);
		rateIcon5.setOnClickListener(clickListener);

		final ArrayList<Business> similarList = (ArrayList<Business>) business
				.getSimilarList();
		if (AppUtils.isCollectionEmpty(similarList)) {
			similarLayout.setVisibility(View.GONE);
		} else {
			similarLayout.setVisibility(View.VISIBLE);
			// List height scales with screen width. On a 1080 px screen where 10dp is 30 px and
			// 115dp is 345 px, radioHeight = 540 + 30 = 570 and listHeight = 570 * 6 / 12 + 345 =
			// 630 px, using integer math.
			int radioHeight = (int) (ScreenUtils.getScreenWidth(activity) / 2.0F
					+ ScreenUtils.dipToPx(activity, 10.0F));
			int listHeight = radioHeight * 6 / 12 + ScreenUtils.dipToPx(
					activity, 115.0F);
			horizontalList.getLayoutParams().height = listHeight;
			horizontalList.setListAdapter(new BusinessAdapter(this, similarList));
			horizontalList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> av, View v,
								int index, long arg3) {
							// Opens another copy of this page with the tapped business as the
							// "yelp" extra, which onCreate reads and binds straight away.
							Business todo = similarList.get(index);
							Intent intent = new Intent(YelpDetailActivity.this,
									YelpDetailActivity.class);
							intent.putExtra("yelp", todo);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_right_in_faster);
						}
					});
		}

		try {
			// feedNum drives the count label, where 1 gives "1 Review" and 7 gives "7 Reviews",
			// and it shows the more-reviews link only above 2. A non-number skips both and leaves
			// their earlier state.
			int fnum = Integer.parseInt(business.getFeedNum());
			if (fnum > 0) {
				if (fnum == 1) {
					reviewCountText.setText(fnum + " Review");
				} else {
					reviewCountText.setText(fnum + " Reviews");
				}
				reviewCountText.setVisibility(View.VISIBLE);
				reviewLayout.setOnClickListener(clickListener);
			} else {
				reviewCountText.setVisibility(View.GONE);
			}
			if (fnum > 2) {
				moreReviewsLayout.setVisibility(View.VISIBLE);
				moreReviewsLayout.setOnClickListener(clickListener);
			} else {
				moreReviewsLayout.setVisibility(View.GONE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		shanHuiList = business.getShanHuiList();
		if (!AppUtils.isCollectionEmpty(shanHuiList)) {
			// Must run before the card and the popup are built, because it sets the usable flag
			// they display. The inline card always shows the first offer, while the header
			// discount uses the best index.
			int bestIndex = findBestShanHuiIndex(shanHuiList);
			shanHuiSection.setVisibility(View.VISIBLE);
			shanHuiContainer.removeAllViews();
			shanHuiContainer.addView(createShanHuiView(shanHuiList.get(0)));

			// The sold count is the sum of get_num over all offers, so counts of 3 and 5 give 8.
			int countShanHui = 0;
			for (int i = 0; i < shanHuiList.size(); i++) {
				countShanHui += shanHuiList.get(i).getGet_num();
			}

			shanHuiCountText.setText(String.format(
					getString(R.string.shop_bought_count), countShanHui + ""));
			// Builds the popup now so that the header and more-offers taps have one to show.
			showShanHuiPopup();
			shanHuiHeader.setVisibility(View.VISIBLE);
			// Only the number before the percent sign is bold and 25sp: for "25% OFF" the spans
			// cover indices 0 to 2, which is "25".
			String discount = shanHuiList.get(bestIndex).getDiscount()
					+ "% OFF";
			SpannableString spannableString = new SpannableString(discount);
			spannableString.setSpan(
					new StyleSpan(android.graphics.Typeface.BOLD), 0,
					discount.indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.spToPx(
					YelpDetailActivity.this, 25.0F)), 0, discount.indexOf("%"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			discountText.setText(spannableString);
			shanHuiButton.setOnClickListener(new YelpDetailShanHuiButtonClickListener(this));

			// The more link appears only with two or more offers.
			if (shanHuiList.size() > 1) {
				shanHuiMoreLayout.setVisibility(View.VISIBLE);
				shanHuiMoreLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						shanHuiPopup.showAtLocation(scrollView,
								Gravity.BOTTOM, 0, 0);
					}
				});
			} else {
				shanHuiMoreLayout.setVisibility(View.GONE);
			}
		} else {
			shanHuiSection.setVisibility(View.GONE);
			shanHuiHeader.setVisibility(View.GONE);
		}

		// Cleared first because bindBusiness can run twice and would otherwise duplicate rows.
		ticketList.clear();
		ticketExtraList.clear();

		List<BusinessTicket> allTickets = business.getTicketList();
		if (!AppUtils.isCollectionEmpty(allTickets)) {
			ticketLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < allTickets.size(); i++) {
				// The type is compared lowercased, so "Money" and "MONEY" both count; any other
				// type is dropped from both lists.
				if (allTickets.get(i).getType().toLowerCase().equals("money")) {
					ticketList.add(allTickets.get(i));
				} else if (allTickets.get(i).getType().toLowerCase()
						.equals("groupon")) {
					ticketExtraList.add(allTickets.get(i));
				}
			}
		} else {
			ticketLayout.setVisibility(View.GONE);
		}
		if (ticketList.size() < 1) {
			moneyTicketSection.setVisibility(View.GONE);
		} else {
			moneyTicketSection.setVisibility(View.VISIBLE);
		}
		if (ticketExtraList.size() < 1) {
			grouponSection.setVisibility(View.GONE);
		} else {
			grouponSection.setVisibility(View.VISIBLE);
		}
		// At most two tickets of each kind show inline; each more button appears only when a third
		// ticket of that kind exists.
		if (ticketList.size() > 2) {
			ticketMoreButton.setVisibility(View.VISIBLE);
			ticketMoreButton.setOnClickListener(new YelpDetailTicketMoreClickListener(this));
		} else {
			ticketMoreButton.setVisibility(View.GONE);
		}
		if (ticketExtraList.size() > 2) {
			ticketExtraButton.setVisibility(View.VISIBLE);
			ticketExtraButton.setOnClickListener(new YelpDetailTicketExtraClickListener(this));
		} else {
			ticketExtraButton.setVisibility(View.GONE);
		}
		ticketContainer.removeAllViews();
		if (ticketList.size() > 0) {
			ticketContainer.addView(createTicketView(ticketList.get(0), 0));
		}
		if (ticketList.size() > 1) {
			ticketContainer.addView(createTicketView(ticketList.get(1), 1));
		}
		ticketExtraContainer.removeAllViews();
		if (ticketExtraList.size() > 0) {
			ticketExtraContainer
					.addView(buildTicketRow(ticketExtraList.get(0), 0));
		}
		if (ticketExtraList.size() > 1) {
			ticketExtraContainer
					.addView(buildTicketRow(ticketExtraList.get(1), 1));
		}

	}

	/**
	 * Builds the popup that lists every offer of the business.
	 */
	private void showShanHuiPopup() {
		// Tapping the popup's background or any of its rows dismisses it. The rows read each
		// offer's usable flag, which must already be set.
		View view = LayoutInflater.from(this).inflate(R.layout.quick_popu,
				null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shanHuiPopup.dismiss();
			}
		});
		ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.scroll);
		scrollView.getChildAt(0).setOnClickListener(new YelpDetailPopupContentClickListener(this));
		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.ll_list);
		container.setOrientation(LinearLayout.VERTICAL);
		container.removeAllViews();

		for (int i = 0; i < shanHuiList.size(); i++) {
			ShanHui shanHui = shanHuiList.get(i);
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.pop_quick_item, null);
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shanHuiPopup.dismiss();
				}
			});
			TextView discount = (TextView) itemView.findViewById(R.id.off_tv);
			TextView shanhui_hours = (TextView) itemView
					.findViewById(R.id.time_tv);
			TextView can_use_text = (TextView) itemView
					.findViewById(R.id.status_tv);
			discount.setText(shanHui.getDiscount() + "% OFF");
			if (!TextUtil.isEmpty(shanHui.getUse_limit_period())) {
				shanhui_hours.setText(formatUseLimitPeriod(shanHui
						.getUse_limit_period()));
			}
			if (!shanHui.isCanUse()) {
				can_use_text.setText(getString(R.string.shanhui_not_usable_now));
			}
			container.addView(itemView);
		}
		container.setFocusable(true);
		// Fills the width and the screen height minus the status bar, e.g. 1920 - 72 = 1848 px,
		// and is focusable.
		shanHuiPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this)
				- ScreenUtils.getStatusBarHeight(this), true);
		shanHuiPopup.setBackgroundDrawable(new ColorDrawable(0));
		shanHuiPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Follows the same price rules as createTicketView, but for "groupon" tickets with the
	 * group_item layout. It also loads the ticket picture with the address book's placeholder
	 * options, so addressBookDoc must be set before this runs.
	 */
	final View buildTicketRow(final BusinessTicket ticket, int i) {
		View view = LayoutInflater.from(activity).inflate(R.layout.group_item, null);
		TextView title = (TextView) view.findViewById(R.id.name);
		TextView original_price = (TextView) view
				.findViewById(R.id.price1);
		TextView current_price = (TextView) view
				.findViewById(R.id.price2);
		TextView limited_price = (TextView) view
				.findViewById(R.id.price3);
		LinearLayout limited_price_layout = (LinearLayout) view
				.findViewById(R.id.ll_nowprice);
		TextView buy_number = (TextView) view.findViewById(R.id.sold_text);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.img);
		Button btn = (Button) view.findViewById(R.id.buy_btn);
		ImageLoader.getInstance().displayImage(
				AppConfig.buildSecureImageUrl(ticket.getPic()), imageView,
				addressBookDoc.placeholderOptions);
		if (!TextUtil.isEmpty(ticket.getTitle())) {
			title.setText(ticket.getTitle());
		}
		buy_number.setText(String.format(getString(R.string.shop_bought_count),
				ticket.getBuy_num() + ""));
		current_price.setText(ticket.getShow_currency() + ticket.getUse_money());
		current_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		if (ticket.getLimit_price() > 0 && ticket.getLimit_num() > 0
				&& ticket.getLimit_period() > 0) {
			original_price.setText(ticket.getShow_currency()
					+ ticket.getUse_money());
			original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			limited_price.setText(ticket.getShow_currency()
					+ ticket.getLimit_price());
			current_price.setVisibility(View.GONE);
			limited_price.setVisibility(View.VISIBLE);
			limited_price_layout.setVisibility(View.VISIBLE);
		} else {
			original_price.setText(ticket.getShow_currency()
					+ ticket.getBuy_money());
			current_price.setVisibility(View.VISIBLE);
			limited_price.setVisibility(View.GONE);
			limited_price_layout.setVisibility(View.GONE);
		}
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YelpDetailActivity.this,
						BusinessTickerDetailActivity.class);
				intent.putExtra("businessTicker_id", ticket.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_in_faster);
			}
		});
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YelpDetailActivity.this,
						BusinessTickerDetailActivity.class);
				intent.putExtra("businessTicker_id", ticket.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_in_faster);
			}
		});
		return view;
	}

	/**
	 * Posts, or replaces, the notification under id; feedReceiver uses 1440, which onCreate and
	 * onDestroy also cancel. The manager is looked up lazily and shared with cancelNotification,
	 * and the notification cancels itself when tapped.
	 */
	private void showNotification(String content, int id) {
		if (notificationManager == null)
			notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);

		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
				intent, Notification.FLAG_AUTO_CANCEL);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				this);
		notificationBuilder.setContentTitle("FeedShop").setContentText(content).setContentIntent(contentIntent)
				.setTicker(content).setWhen(System.currentTimeMillis()).setPriority(0).setAutoCancel(true)
				.setOngoing(false).setSmallIcon(R.drawable.commonui_notification_icon);

		Notification notification = notificationBuilder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(id, notification);
	}

	/**
	 * Adds one service tag with a tick or a cross on its left and raw-pixel margins of 40 to the
	 * right and 5 below. Text from the last colon on is cut, so "Parking: Street" shows "Parking"
	 * and "A:B:C" shows "A:B".
	 */
	private void addServiceTag(String name, boolean has,
			FlowGroupView container) {
		TextView textView = new TextView(this);

		ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 0, 40, 5);
		textView.setLayoutParams(p);
		textView.setTextColor(getResources().getColor(R.color.person_name_color));
		if (name.trim().contains(":")) {
			textView.setText(name.trim().substring(0,
					name.trim().lastIndexOf(":")));
		} else {
			textView.setText(name.trim());
		}
		textView.setTextSize(15);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setCompoundDrawablePadding(7);
		Drawable tick = getResources().getDrawable(R.drawable.ice_tick);
		if (!has) {
			tick = getResources().getDrawable(R.drawable.ice_cross);
		}
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first.
		tick.setBounds(0, 0, tick.getMinimumWidth(), tick.getMinimumHeight());
		textView.setCompoundDrawables(tick, null, null, null);
		container.addView(textView);
		container.requestLayout();
	}

	/**
	 * Lights the chosen stars and sends the rating request, ignoring its reply. It then opens the
	 * review editor with the business id, kind and name, without waiting for that request to
	 * finish.
	 */
	private void openPublishComment(int rate) {
		updateRatingStars(rate);
		String jsonString = JsonRequestUtils
				.buildRatingStarRequest(businessId, rate,
						contactUid);
		HttpHelper
				.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain()
						.toString(), jsonString, new RequestHandler(
						jsonString) {

					@Override
					public void onSuccess(String jsonString) {
					}
				});
		Intent intent = new Intent(activity, PublishYelpCommentActivity.class);
		intent.putExtra("yelp_id", businessId);
		// A page opened with a business but no kind extra takes the kind of that business.
		if (TextUtil.isEmpty(pfType)) {
			pfType = business.getPfType();
		}
		if (!TextUtil.isEmpty(pfType)) {
			intent.putExtra("yelp_type", pfType);
		}
		intent.putExtra("yelp_name", business.getName());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_not_move);
	}

	/**
	 * Gives each feed item and its parent a Contact, using getReplyCount() as the uid. The
	 * in-memory address book is tried first, and for top-level items contactDao as well; values of
	 * 0 or below clear the contact. It also resets the shared counter AppConfig.ENTRY_TYPE_NONE
	 * and counts items and parents with a thumbnail, so two such items plus one such parent give
	 * 3.
	 */
	private void attachFeedContacts(List<FeedItem> allFeeds) {
		if (AppUtils.isCollectionEmpty(allFeeds)) {
			return;
		}

		AppConfig.ENTRY_TYPE_NONE = 0;
		for (FeedItem feedItem : allFeeds) {
			if (feedItem.getReplyCount() > 0) {
				Contact c = addressBookDoc.getContactByUid(feedItem
						.getReplyCount());
				if (c != null) {
					feedItem.setContact(c);
				} else {
					DBContact dbContact = contactDao
							.findById(feedItem.getReplyCount());
					if (dbContact != null && dbContact.getContact() != null) {
						feedItem.setContact(dbContact.getContact());
					}
				}
			} else {
				feedItem.setContact((Contact) null);
			}

			if (feedItem.getThumbnail() != null) {
				AppConfig.ENTRY_TYPE_NONE++;
			}

			if (feedItem.getParent() != null) {
				FeedItem mp = feedItem.getParent();
				if (mp.getReplyCount() > 0) {
					mp.setContact(addressBookDoc.getContactByUid(mp
							.getReplyCount()));
				} else {
					mp.setContact((Contact) null);
				}
				if (mp.getThumbnail() != null) {
					AppConfig.ENTRY_TYPE_NONE++;
				}
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so reloads run on the UI
	 * thread. Clearing reloadPending before loading lets the next broadcast schedule another
	 * reload.
	 */
	Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == codeBase3) {
				AppLog.verbose(tag, "refresh list....");
				reloadPending = false;
				loadComments(businessId);
			}
		}
	};

	/**
	 * Requests this business's feed with 2 passed to the request builder, and on success replaces
	 * feedItems in place. An entries value of 0 or less empties the list; a missing key or bad
	 * JSON is logged and leaves the list as it was.
	 */
	private void loadComments(String businessId) {
		String jsonString = JsonRequestUtils.buildBusinessFeedRequest(
				businessId, "", 2);
		AppLog.verbose("getBusinessCommentList", "json = "
				+ jsonString);
		HttpHelper
				.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain()
						.toString(), jsonString, new RequestHandler(jsonString) {

					@Override
					public void onSuccess(String jsonString) {
						AppLog.verbose(tag, "jsonString ========>" + jsonString);
						try {
							String jsonRespond = JsonRequestUtils.getJsonData(jsonString);
							AppLog.verbose("yelp feeds", "json: " + jsonRespond);

							JSONObject json = new JSONObject(jsonRespond);

							int entries = json.getInt("entries");
							if (entries > 0) {
								String jsonFeedItemList = json.getString("feedList");
								ArrayList<FeedItem> feedItemList = JsonRequestUtils
										.parserFeedItemList(jsonFeedItemList);
								// Cleared before adding, so a reload replaces the list rather than
								// appending to it.
								feedItems.clear();
								if (feedItemList != null) {
									feedItems.addAll(0, feedItemList);
								}

								attachFeedContacts(feedItems);
								feedAdapter.notifyDataSetChanged();
							} else {
								feedItems.clear();
								feedAdapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							AppLog.verbose(tag,
									">>>> parser json exception = " + e.getMessage());
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
		// Set right after finish so that this page leaves with the slide-out animation.
		overridePendingTransition(R.anim.push_not_move, R.anim.push_right_out);
	}

	/**
	 * Shares the business name, a link and the main picture through the address book's Facebook
	 * object. The link falls back to a default site and gets action=facebookshare appended after ?
	 * or &, so .../shop/12 becomes .../shop/12?action=facebookshare and .../s?id=12 becomes
	 * .../s?id=12&action=facebookshare.
	 */
	final void shareToFacebook() {
		Facebook.ShareParams sp = new Facebook.ShareParams();

		sp.setShareType(4);
		sp.setText(business.getName());

		String url = "http://www.feedshop.example";
		if (!TextUtils.isEmpty(business.getShareUrl())) {
			url = business.getShareUrl();
		}

		StringBuilder sb = new StringBuilder(url);
		if (sb.indexOf("?") < 0) {
			sb.append("?action=facebookshare");
		} else {
			sb.append("&action=facebookshare");
		}
		url = sb.toString();

		sp.setUrl(url);
		sp.setImageUrl(AppConfig.buildImageUrl(business.getMainPic()));

		AppApplication.getInstance(this).getAddressBookDoc().getFacebook()
				.share(sp);
	}

	/**
	 * Without WhatsApp, a dialog built once and reused offers to install it. Confirm opens the
	 * store app's search and falls back to the store's web page when nothing handles that link;
	 * any other button just closes the dialog. With WhatsApp, it sends plain text made of the
	 * business name followed directly by the tagged link, with no space between them.
	 */
	private void shareToWhatsApp(String imgurl) {
		if (!isWhatsAppInstalled()) {
			if (twoButtonDialog == null)
				twoButtonDialog = new TwoButtonDialog(this,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v.getId() != R.id.two_button_dialog_confirm_button) {
									twoButtonDialog.dismiss();
									return;
								}

								try {
									String url = "market://search?q=pname:com.whatsapp";
									Intent intent = new Intent(
											Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(intent);
								} catch (ActivityNotFoundException anfe) {
									String url = "https://play.google.com/store/apps/details?id=com.whatsapp";
									Intent intent = new Intent(
											Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(intent);
								}

								twoButtonDialog.dismiss();
							}
						});
			twoButtonDialog.show();
		} else {

			String url = "http://www.feedshop.example";
			if (!TextUtils.isEmpty(business.getShareUrl())) {
				url = business.getShareUrl();
			}

			StringBuilder sb = new StringBuilder(url);
			if (sb.indexOf("?") < 0) {
				sb.append("?action=whatsappshare");
			} else {
				sb.append("&action=whatsappshare");
			}
			url = sb.toString();

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			if (!TextUtils.isEmpty(imgurl)) {

			}
			intent.putExtra(Intent.EXTRA_TEXT, business.getName() + url);
			intent.setType("text/plain");
			intent.setPackage("com.whatsapp");
			startActivity(intent);
		}
	}

	private boolean isWhatsAppInstalled() {
		Boolean isWhatsAppInstalled = false;
		try {
			// getPackageInfo throws when the package is absent, which lands in the catch and
			// returns false after logging.
			PackageInfo info = getPackageManager().getPackageInfo("com.whatsapp", 0);
			isWhatsAppInstalled = info != null;
		} catch (Exception ex) {
			isWhatsAppInstalled = false;
			AppInitializer.error("YelpDetailActivity", "exception:" + ex.toString());
		}
		return isWhatsAppInstalled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The address book supplies contactUid before contactDao is built, and bindViews finishes
		// before any bindBusiness call. Online, a page given a Business binds it at once and then
		// fetches fresh details; a page given only an id shows the loading dialog until the reply
		// arrives. Offline, it shows the title, if known, over a red error bar and fetches
		// nothing. The receiver is registered either way, and any leftover notification 1440 is
		// cancelled.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yelp_detail);

		instance = this;
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		contactUid = addressBookDoc.getContactUid();
		bindViews();
		contactDao = ContactDao.getInstance(contactUid, this);
		business = (Business) getIntent().getSerializableExtra("yelp");
		businessId = getIntent().getStringExtra(extraBusinessId);
		if (TextUtil.isEmpty(businessId) && business != null) {
			businessId = business.getBusinessId();
		}
		pfType = getIntent().getStringExtra(extraPfType);
		loadingDialog = new LoadingDialog2(this);

		if (NetworkUtils.isConnected(activity)) {
			if (business == null) {
				loadingDialog.showLoading();
				statusText.setVisibility(View.GONE);
				loadRecommendations(businessId);
			} else {
				bindBusiness();
				loadRecommendations(businessId);
			}
			
		} else {
			if (business != null) {
				titleText.setText(business.getName());
			}
			errorContainer.setVisibility(View.VISIBLE);
			titleText.setTextColor(Color.argb(255, 255, 255, 255));
			errorContainer.setBackgroundColor(Color.argb(255, 231, 84, 82));
			errorLayout.setVisibility(View.VISIBLE);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.filter.delete.feed");
		filter.addAction("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL");
		filter.addAction("com.mirilia.ACTION.ADD_NEW_FEED");
		// Paired with unregisterReceiver in onDestroy.
		AppUtils.registerNotExported(this, feedReceiver, filter);

		cancelNotification(1440);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(feedReceiver);

		cancelNotification(1440);
	}

	private void cancelNotification(int id) {
		// Looks the manager up lazily, since this can run before any notification has been posted.
		if (notificationManager == null)
			notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);

		notificationManager.cancel(id);
	}

	/**
	 * Deletions and successful posts both schedule a single reload 300 ms later, and reloadPending
	 * collapses bursts: three deletions within that window cause one loadComments. A new-feed
	 * broadcast with non-empty content only posts notification 1440.
	 */
	BroadcastReceiver feedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			if (intent.getAction().equals("android.intent.filter.delete.feed")
					&& !reloadPending) {
				reloadPending = true;
				refreshHandler.sendEmptyMessageDelayed(codeBase3,
						300);
			} else if (intent.getAction().equals(
					"com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL")) {
				if (!reloadPending) {
					reloadPending = true;
					refreshHandler.sendEmptyMessageDelayed(codeBase3,
							300);
				}
			} else if (intent.getAction().equals("com.mirilia.ACTION.ADD_NEW_FEED")) {
				String content = intent.getStringExtra("content");
				if (!TextUtils.isEmpty(content)) {
					showNotification(content, 1440);
				}
			}
		}

	};
	boolean reloadPending = false;

	@Override
	protected void onResume() {
		super.onResume();

		// The first resume loads reviews; every later one only sets resumeReady back to true, so
		// further reloads come from feedReceiver.
		if (!commentsRequested && resumeReady) {
			commentsRequested = true;
			loadComments(businessId);
		} else {
			resumeReady = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	final void showImageChoice() {
		// The dialog is built once and reused: the left image shares to Facebook, the right one to
		// WhatsApp, and any tap closes it.
		if (imageChoiceDialog == null)
			imageChoiceDialog = new ImageChoiceDialog(activity,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.left_image) {
								shareToFacebook();
							} else if (v.getId() == R.id.right_image) {
								shareToWhatsApp("");
							}
							imageChoiceDialog.dismiss();
						}
					});

		imageChoiceDialog.show();
	}

	/**
	 * Resets all five rating icons to gray, then lights the first rate of them, so 3 lights icons
	 * 1 to 3; values outside 1 to 5 leave all five gray.
	 */
	private void updateRatingStars(int rate) {
		rateIcon1.setImageResource(R.drawable.yelp_star_gray);
		rateIcon2.setImageResource(R.drawable.yelp_star_gray);
		rateIcon3.setImageResource(R.drawable.yelp_star_gray);
		rateIcon4.setImageResource(R.drawable.yelp_star_gray);
		rateIcon5.setImageResource(R.drawable.yelp_star_gray);

		switch (rate) {
		case 1:
			rateIcon1.setImageResource(R.drawable.yelp_star_yellow);
			break;
		case 2:
			rateIcon1.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon2.setImageResource(R.drawable.yelp_star_yellow);
			break;
		case 3:
			rateIcon1.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon2.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon3.setImageResource(R.drawable.yelp_star_yellow);
			break;
		case 4:
			rateIcon1.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon2.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon3.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon4.setImageResource(R.drawable.yelp_star_yellow);
			break;
		case 5:
			rateIcon1.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon2.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon3.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon4.setImageResource(R.drawable.yelp_star_yellow);
			rateIcon5.setImageResource(R.drawable.yelp_star_yellow);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the full business details and rebinds the page only when the reply holds a
	 * business; otherwise the page stays as it is. The loading dialog is hidden before parsing either
	 * way.
	 */
	private void loadRecommendations(String businessId) {
		String jsonString = JsonRequestUtils.buildBusinessDetailRequest(businessId);
		AppLog.verbose("MYORDER", "getYouMayLike json:"
				+ jsonString.toString());
		HttpHelper.sendAsyncJsonRequest(
				AppConfig.activeDomain.getMainDomain().toString(), jsonString,
				new RequestHandler(jsonString) {
					@Override
					public void onSuccess(final String jsonString) {
						loadingDialog.hideLoading();
						statusText.setVisibility(View.GONE);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonString);
							if (jsonObject != null) {
								AppLog.verbose("MYORDER", "result "
										+ jsonObject.toString());
								Business detail = RemoteApi.getBusinessDetail(jsonString);
								// A reply whose parsed business has an empty id is ignored, so a
								// page already bound from the intent keeps its content.
								if (TextUtil.isEmpty(detail.getBusinessId()))
									return;

								business = detail;
								bindBusiness();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loadingDialog.hideLoading();
						}

					}

					@Override
					public void onError(String errorCode) {
						// On error, the status line shows the message for the error code, and the
						// page keeps whatever was bound before.
						super.onError(errorCode);
						loadingDialog.hideLoading();
						statusText.setVisibility(View.VISIBLE);
						statusText
								.setText(AppUtils.getErrorMessage(activity,
										errorCode));
					}

				});
	}

}
