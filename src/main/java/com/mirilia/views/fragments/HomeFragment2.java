/*
 * Builds a pull-to-refresh home screen whose list shows a business feed below a header of banners,
 * category entrances, local hotels, business circles, city cards and hotel cards. onCreateView
 * builds the views once, then either asks HomePresenter to load data, which answers through
 * onSuccess, onError or onNotFound, or reads a cached JSON copy from SharedPreferences. Each path
 * that yields a MainBusiness stores it in homeData, and bindHomeData and updateSectionVisibility
 * then render it. The list and carousel click handlers index homeData's lists by the clicked
 * position. Pull-to-refresh stays disabled until one of these load paths finishes.
 */
package com.mirilia.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.net.request.HomePresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.ota.Rate;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.EventPrefs;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.ota.HotelDetailActivity;
import com.mirilia.views.activities.ota.HotelsActivity;
import com.mirilia.views.activities.shop.BusiCircleListActivity;
import com.mirilia.views.activities.shop.ExploreCategoryActivity;
import com.mirilia.views.activities.shop.LimitBuyActivity;
import com.mirilia.views.activities.shop.ShopSearchActivity;
import com.mirilia.views.activities.shop.SpecialListActivity;
import com.mirilia.views.activities.shop.YelpDetailActivity;
import com.mirilia.views.activities.shop.YelpTo_snap_upActivity;
import com.mirilia.views.adapters3.BusinessAdapter2;
import com.mirilia.views.adapters3.BusinessCircleAdapter;
import com.mirilia.views.adapters3.BusinessEntranceAdapter;
import com.mirilia.views.adapters3.HotelAdapter;
import com.mirilia.views.custom_views.BannerListener;
import com.mirilia.views.custom_views.HorizontalListView;
import com.mirilia.views.custom_views.ImageCycleView;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.RefreshCallback;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implements CommentCallback so that the HomePresenter instances it creates can report load
 * results back through onSuccess, onError and onNotFound.
 */
public class HomeFragment2 extends PlayerBaseFragment implements CommentCallback {

	private final String tag = "HomeFragment";

	/**
	 * Null until a network or cache load yields data; each successful load replaces it whole
	 * rather than merging lists.
	 */
	MainBusiness homeData;
	private ImageCycleView bannerView;
	private HorizontalListView entranceView;
	private BusinessEntranceAdapter entranceAdapter;
	private ArrayList<MainBusiness.BusinessEntrance> businessEntrances;
	private BusinessAdapter2 businessAdapter;
	private HorizontalListView businessCircleView;
	private BusinessCircleAdapter businessCircleAdapter;
	private HorizontalListView localHotelView;
	private HotelAdapter localHotelAdapter;
	private ArrayList<MainBusiness.BusinessRecommend> businessRecommends;

	private View rootView;
	Activity activity;
	protected PullToRefreshListView refreshListView;
	/**
	 * Set in onAttach; its emojiOptions are the display options for city and hotel card images, so
	 * onAttach must run before bindHomeData.
	 */
	protected AddressBookDoc addressBookDoc = null;
	protected ListView listView;
	private View headerView;
	ImageView couponIcon;
	ImageView searchButton;
	/**
	 * Created at the end of every onCreateView call; onResume, which can start it through
	 * showCouponIcon, runs after that.
	 */
	private ScaleAnimation pulseAnimation;
	/**
	 * Action broadcast when the coupon icon is tapped; whichever receiver listens for it handles
	 * the dialog.
	 */
	private final String couponEventAction = "com.mirilia.action.SHOW_COUPON_EVENT_DIALOG";

	public HomeFragment2() {
	}

	private void initBannerView(View headerView){
		bannerView = (ImageCycleView) headerView.findViewById(R.id.bannerView);
		// Fixes a 2:1 banner, for example 540 px tall on a 1080 px wide screen.
		bannerView.getLayoutParams().height = ScreenUtils.getScreenWidth(activity) / 2;
	}

	private void initEntranceView(View headerView){
		// Starts empty and is handed to the adapter; bindHomeData later swaps in homeData's
		// entrance list through setEntrances.
		businessEntrances = new ArrayList<MainBusiness.BusinessEntrance>();

		entranceView = (HorizontalListView) headerView.findViewById(R.id.businessEntranceView);
		entranceView.getLayoutParams().height = ScreenUtils.dpToPx(
				activity, 51);
		entranceAdapter = new BusinessEntranceAdapter(activity, businessEntrances);
		entranceView.bindAdapter(entranceAdapter);

		entranceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, ExploreCategoryActivity.class);
				// The position indexes homeData's entrance list directly, because that is the list
				// bindHomeData gave the adapter; with no data the intent still opens
				// ExploreCategoryActivity, just without the extra.
				if(homeData != null && !CollectionUtils.isEmpty(homeData.getBusinessEntranceList())) {
					// pfType 7 routes to the hotel list; any other type passes the whole entrance
					// object to the category screen.
					if (homeData.getBusinessEntranceList().get(position).getPfType() == 7){
						intent.setClass(activity, HotelsActivity.class);
					} else {
						intent.setClass(activity, ExploreCategoryActivity.class);
						intent.putExtra("businessEntrance", homeData.getBusinessEntranceList().get(position));
					}
				}
				activity.startActivity(intent);
				// Every startActivity call in this file is followed by this same right_in /
				// zoom_exit transition pair.
				activity.overridePendingTransition(R.anim.right_in, R.anim.zoom_exit);
			}
		});
	}

	private void initLocalHotelView(View headerView){
		businessRecommends = new ArrayList<MainBusiness.BusinessRecommend>();

		localHotelView = (HorizontalListView) headerView.findViewById(R.id.localHotelView);
		// Row height is three eighths of the screen width less 40 dp; on a 1080 px screen where 40
		// dp is 120 px that gives (1080 - 120) * 3 / 8 = 360 px.
		localHotelView.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(activity) -
				(ScreenUtils.dpToPx(activity, 40))) * 3f / 8f);
		// Starts empty; bindHomeData supplies homeData's local hotel list through setHotels.
		localHotelAdapter = new HotelAdapter(activity, new ArrayList<>());
		localHotelView.bindAdapter(localHotelAdapter);

		localHotelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, HotelDetailActivity.class);
				if(homeData != null && !CollectionUtils.isEmpty(homeData.getLocalHotelList())) {
					MainBusiness.AllHotel hotel = homeData.getLocalHotelList().get(position);
					// The saved rate supplies the currency code passed to the detail screen
					// alongside the hotel id and English name.
					Rate rate = AppUtils.loadRateHistory(activity);
					intent.putExtra("hotelId", Integer.valueOf(hotel.getHotelid()));
					intent.putExtra("hotelName", hotel.getNameeng());
					intent.putExtra("currency", rate.getCode());
				}
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.right_in, R.anim.zoom_exit);
			}
		});
	}

	private void initBusinessCircleView(View headerView){
		businessCircleView = (HorizontalListView) headerView.findViewById(R.id.businessCircleView);
		// Height is 40% of screen width, for example 432 px on a 1080 px screen.
		businessCircleView.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(activity)) * 0.4);
		businessCircleAdapter = new BusinessCircleAdapter(activity, new ArrayList<>());
		businessCircleView.bindAdapter(businessCircleAdapter);

		businessCircleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, BusiCircleListActivity.class);
				// Passes the circle at the clicked position; without data the list screen opens
				// with no circle extra.
				if(homeData != null && !CollectionUtils.isEmpty(homeData.getBusinessCircleList())) {
					intent.putExtra("businessCircle", homeData.getBusinessCircleList().get(position));
				}
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.right_in, R.anim.zoom_exit);
			}
		});
	}

	/**
	 * Restores the last home payload stored under "home_all"; the empty default means nothing is
	 * cached and the method does nothing. It parses with the same HomePresenter.parseBusiness used
	 * for responses. Any exception, JSON or otherwise, is caught and printed, so a bad cache
	 * leaves whatever views were already updated before the failure.
	 */
	private void loadCachedHomeData(){
		SharedPreferences preferences = activity.getSharedPreferences("home_data", Context.MODE_PRIVATE);
		try {
			String jsonString = preferences.getString("home_all", "");
			if(!TextUtil.isEmpty(jsonString)) {
				HomePresenter presenter = new HomePresenter(this,activity);
				ApiResponse<?> response = presenter.parseBusiness(jsonString);
				homeData = (MainBusiness) response.getData();
				if(homeData != null)
				{
					// Only search_type 1 or 2 shows the search button; searchType also decides
					// where that button navigates.
					searchType=homeData.getSearch_type();
					if(searchType==1||searchType==2){
						searchButton.setVisibility(View.VISIBLE);
					}else {
						searchButton.setVisibility(View.GONE);
					}
				}else {
					searchType=0;
					searchButton.setVisibility(View.GONE);
				}
				bindHomeData();

				// businessAdapter is created in onCreateView before the cache is read there, so
				// the feed can be filled here.
				businessAdapter.setBusinesses(homeData.getBusinessList());
				// Re-enables the button that onCreateView and the refresh path disable while data
				// is pending.
				searchButton.setEnabled(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pushes each non-empty list into its view; an empty list is skipped, so its adapter keeps
	 * earlier items, but updateSectionVisibility at the end hides that section. Requires homeData
	 * to be non-null.
	 */
	private void bindHomeData(){
		if(!CollectionUtils.isEmpty(homeData.getBannerList())) {
			ArrayList<String> urls = new ArrayList<> ();

			for(int i = 0; i < homeData.getBannerList().size(); i++) {
				// Banner URLs keep the banner list's order, so the index passed to onBannerClick
				// addresses the same banner.
				urls.add(AppConfig.buildImageUrl(homeData.getBannerList().get(i).getPicNames()));
			}

			bannerView.setImageResources(urls, bannerListener);
		}

		if(!CollectionUtils.isEmpty(homeData.getBusinessEntranceList())) {
			entranceAdapter.setEntrances(homeData.getBusinessEntranceList());
		}

		if(!CollectionUtils.isEmpty(homeData.getLocalHotelList())) {
			localHotelAdapter.setHotels(homeData.getLocalHotelList());
		}

		if(!CollectionUtils.isEmpty(homeData.getBusinessCircleList())) {
			businessCircleAdapter.setCircles(homeData.getBusinessCircleList());
		}
		if (!AppUtils.isCollectionEmpty(homeData.getAllCityList())) {
			// Cards are rebuilt from scratch on each bind; clearing first keeps a refresh from
			// adding duplicates.
			LinearLayout city_scroll = (LinearLayout)headerView.findViewById(R.id.city_scroll);
			city_scroll.removeAllViews();
			for (int i = 0; i < homeData.getAllCityList().size(); i++) {
				View v = LayoutInflater.from(activity).inflate(R.layout.card_city, null);
				// Square cards at 40% of screen width, for example 432 x 432 px on a 1080 px
				// screen.
				int size = (int) (ScreenUtils.getScreenWidth(activity) * 0.4);
				v.setLayoutParams(new ViewGroup.LayoutParams(size, size));
				ImageView banner = (ImageView) v.findViewById(R.id.image);
				// City images go through buildSecureImageUrl, while hotel cards below use
				// buildImageUrl.
				imageLoader.displayImage(AppConfig.buildSecureImageUrl(
						homeData.getAllCityList().get(i).getPicnames()), banner, addressBookDoc.emojiOptions);

				TextView title = (TextView) v.findViewById(R.id.title);
				title.setText(homeData.getAllCityList().get(i).getCity());
				city_scroll.addView(v);
				// The tag carries the city object so the shared click listener can tell which card
				// was tapped.
				v.setTag(homeData.getAllCityList().get(i));
				v.setOnClickListener(new HotelSearchClickListener(this));
			}
		}

		if (!AppUtils.isCollectionEmpty(homeData.getAllHotelList())) {
			LinearLayout city_scroll = (LinearLayout)headerView.findViewById(R.id.home_hotel);
			city_scroll.removeAllViews();
			for (int i = 0; i < homeData.getAllHotelList().size(); i++) {
				// Caps the strip at ten hotel cards, indexes 0 to 9, however long the list is.
				if(i >= 10){
					break;
				}
				View v = LayoutInflater.from(activity).inflate(R.layout.card_hotel, null);
				ImageView banner = (ImageView) v.findViewById(R.id.hotel_image);
				TextView title = (TextView) v.findViewById(R.id.title);

				// Alpha 40 out of 255 leaves the caption background about 16% opaque over the
				// photo.
				v.findViewById(R.id.linear).getBackground().setAlpha(40);
				title.setText(homeData.getAllHotelList().get(i).getNameeng());
				ImageView level1 = (ImageView)v.findViewById(R.id.level1);
				ImageView level2 = (ImageView)v.findViewById(R.id.level2);
				ImageView level3 = (ImageView)v.findViewById(R.id.level3);
				ImageView level4 = (ImageView)v.findViewById(R.id.level4);
				ImageView level5 = (ImageView)v.findViewById(R.id.level5);
				// The star value arrives as text; a non-numeric value makes Integer.parseInt throw
				// NumberFormatException.
				int star = Integer.parseInt(
						homeData.getAllHotelList().get(i).getStar()
				);
				// Stars are counted in tens: 50 and up fills five icons, 40 to 49 four, 30 to 39
				// three; below 30 no icon is changed and the freshly inflated layout's images
				// stay. For example "45" fills level1 through level4.
				if(star >= 50){
					level1.setImageResource(R.drawable.level);
					level2.setImageResource(R.drawable.level);
					level3.setImageResource(R.drawable.level);
					level4.setImageResource(R.drawable.level);
					level5.setImageResource(R.drawable.level);
				}else if(star >= 40&&star<50){
					level1.setImageResource(R.drawable.level);
					level2.setImageResource(R.drawable.level);
					level3.setImageResource(R.drawable.level);
					level4.setImageResource(R.drawable.level);
				}else if(star >= 30&&star<40){
					level1.setImageResource(R.drawable.level);
					level2.setImageResource(R.drawable.level);
					level3.setImageResource(R.drawable.level);
				}
				imageLoader.displayImage(AppConfig.buildImageUrl(
						homeData.getAllHotelList().get(i).getPicnames()), banner, addressBookDoc.emojiOptions);

				city_scroll.addView(v);
				homeData.getAllHotelList().get(i).getHotelid();

				// The tag carries the hotel object for HotelDetailClickListener to read.
				v.setTag(homeData.getAllHotelList().get(i));
				v.setOnClickListener(new HotelDetailClickListener(this));
			}
		}

		updateSectionVisibility();
	}

	/**
	 * Each section is shown only when homeData is non-null and its list is non-empty; onCreateView
	 * calls this before any data exists, so every section starts hidden. The banner and entrance
	 * checks also toggle the inner view itself, not just its section, and the hotPlacesSection
	 * check relies on headerView having been inflated.
	 */
	private void updateSectionVisibility(){
		if(homeData == null || CollectionUtils.isEmpty(homeData.getBannerList())) {
			bannerView.setVisibility(View.GONE);
			if(headerView != null) {
				headerView.findViewById(R.id.bannerSection).setVisibility(View.GONE);
			}
		} else {
			if(homeData != null && !CollectionUtils.isEmpty(homeData.getBannerList())) {
				bannerView.setVisibility(View.VISIBLE);
				if(headerView != null) {
					headerView.findViewById(R.id.bannerSection).setVisibility(View.VISIBLE);
				}
			}
		}

		if(homeData == null || CollectionUtils.isEmpty(homeData.getBusinessEntranceList())) {
			entranceView.setVisibility(View.GONE);
			if(headerView != null) {
				headerView.findViewById(R.id.businessEntranceSection).setVisibility(View.GONE);
			}
		} else {
			if(homeData != null && !CollectionUtils.isEmpty(homeData.getBusinessEntranceList())) {
				entranceView.setVisibility(View.VISIBLE);
				if(headerView != null) {
					headerView.findViewById(R.id.businessEntranceSection).setVisibility(View.VISIBLE);
				}
			}
		}

		if(homeData == null || CollectionUtils.isEmpty(homeData.getLocalHotelList())) {
			if(headerView != null) {
				headerView.findViewById(R.id.businessRecommendSection).setVisibility(View.GONE);
			}
		} else {
			if(homeData != null && !CollectionUtils.isEmpty(homeData.getLocalHotelList())) {
				if(headerView != null) {
					headerView.findViewById(R.id.businessRecommendSection).setVisibility(View.VISIBLE);
				}
			}
		}

		if(homeData == null || CollectionUtils.isEmpty(homeData.getBusinessCircleList())) {
			if(headerView != null) {
				headerView.findViewById(R.id.businessCircleSection).setVisibility(View.GONE);
			}
		} else {
			if(homeData != null && !CollectionUtils.isEmpty(homeData.getBusinessCircleList())) {
				if(headerView != null) {
					headerView.findViewById(R.id.businessCircleSection).setVisibility(View.VISIBLE);
				}
			}
		}
		if(homeData == null || CollectionUtils.isEmpty(homeData.getAllCityList())) {
			if(headerView != null) {
				headerView.findViewById(R.id.home_city).setVisibility(View.GONE);
			}
		} else {
			if(homeData != null && !CollectionUtils.isEmpty(homeData.getAllCityList())) {
				if(headerView != null) {
					headerView.findViewById(R.id.home_city).setVisibility(View.VISIBLE);
				}
			}
		}
		if(homeData == null || CollectionUtils.isEmpty(homeData.getAllHotelList())) {
			if(headerView != null) {
				headerView.findViewById(R.id.all_hotel).setVisibility(View.GONE);
			}
		} else {
			if(homeData != null && !CollectionUtils.isEmpty(homeData.getAllHotelList())) {
				if(headerView != null) {
					headerView.findViewById(R.id.all_hotel).setVisibility(View.VISIBLE);
				}

			}
		}
		if(homeData == null || CollectionUtils.isEmpty(homeData.getBusinessList())) {
			headerView.findViewById(R.id.hotPlacesSection).setVisibility(View.GONE);
		} else {
			headerView.findViewById(R.id.hotPlacesSection).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Delegates to the base class initViews, which setupListHeaders needs to run before it adds
	 * rootLayout to the list.
	 */
	public void initPlayerPanel() {
		initViews();
	}

	@Override
	public void onNotFound(int code) {
		progressLayout.setVisibility(View.GONE);
		refreshListView.setPullToRefreshEnabled(true);
		if (homeData == null || CollectionUtils.isEmpty(homeData.getBusinessList())) {
			loadCachedHomeData();
		}

		Resources res = activity.getResources();
		String warningStr = res.getString(R.string.refresh_block_error);

		if (this.getUserVisibleHint()) {
			// The toast is shown only while the fragment is visible, anchored at the top across
			// the full width and offset down to the list's top edge.
			AppUtils.showCustomToast(activity,warningStr,Gravity.TOP | Gravity.FILL_HORIZONTAL,0,refreshListView.getTop());
		}

		// The last-updated label is stamped with the current time even though this load failed.
		refreshListView.setLastUpdated(DateUtil.formatLocalizedDate(DateUtil.now(),activity));

		searchButton.setEnabled(true);
	}

	@Override
	public void onSuccess(int code, ApiResponse<?> response) {
		progressLayout.setVisibility(View.GONE);
		refreshListView.setPullToRefreshEnabled(true);
		this.homeData = (MainBusiness) response.getData();
		if (this.homeData != null)
		{
			searchType=homeData.getSearch_type();
			if(searchType==1||searchType==2){
				searchButton.setVisibility(View.VISIBLE);
			}else {
				searchButton.setVisibility(View.GONE);
			}
		}else {
			searchType=0;
			searchButton.setVisibility(View.GONE);
		}

		refreshListView.setLastUpdated(DateUtil.formatLocalizedDate(DateUtil.now(), activity));
		// Jumps back to the first row so the refreshed header is in view.
		listView.setSelection(0);

		if (homeData != null) {
			bindHomeData();
			businessAdapter.setBusinesses(homeData.getBusinessList());
		}
		searchButton.setEnabled(true);
	}


	/**
	 * Hiding clears the pulse before removing the icon; showing attaches the shared pulseAnimation
	 * and starts it. The icon is left clickable in both cases.
	 */
	public void showCouponIcon(boolean show){
		if (couponIcon != null) {
			if (!show) {
				couponIcon.clearAnimation();
				couponIcon.setVisibility(View.GONE);
				couponIcon.setClickable(true);
			} else {
				couponIcon.setVisibility(View.VISIBLE);
				couponIcon.setClickable(true);
				couponIcon.setAnimation(pulseAnimation);
				pulseAnimation.start();
			}
		}
		AppLog.verbose("event_icon","show" + show);
	}



	@Override
	public void onError(int code) {
		this.progressLayout.setVisibility(View.GONE);
		this.refreshListView.setPullToRefreshEnabled(true);
		//业务数据为空
		if (this.homeData == null || CollectionUtils.isEmpty(homeData.getBusinessList())) {
			this.loadCachedHomeData();
		}

		Resources res = activity.getResources();
		String warningStr = res.getString(R.string.refresh_block_error);

		if (this.getUserVisibleHint()) {
			AppUtils.showCustomToast(activity,warningStr,Gravity.TOP | Gravity.FILL_HORIZONTAL,0,refreshListView.getTop());
		}

		refreshListView.setLastUpdated(DateUtil.formatLocalizedDate(DateUtil.now(), activity));

		searchButton.setEnabled(true);
	}

	/**
	 * Scrolls only when the feed has items.
	 */
	public void scrollListToTop() {
		if(homeData != null && !CollectionUtils.isEmpty(homeData.getBusinessList())) {
			this.listView.setSelection(0);
		}
	}

	/**
	 * rootLayout is added before headerView, so the base panel sits above the home header; both
	 * header rows shift feed positions, as the list click handler accounts for. Pulling stays off
	 * until the first load ends.
	 */
	protected void setupListHeaders() {

		this.initPlayerPanel();

		this.listView.addHeaderView(this.rootLayout);
		this.listView.addHeaderView(this.headerView);
		this.refreshListView.setPullToRefreshEnabled(false);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.addressBookDoc = AppApplication.getInstance(activity.getApplication()).getAddressBookDoc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (rootView == null) {
			// Views are built only once and reused when the view is recreated, but the data load
			// and animation setup below run on every call.
			rootView = inflater.inflate(R.layout.fragment_refresh_list_footer_search, container, false);
			refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
			this.listView = this.refreshListView.getRefreshableView();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Positions below the header count are header rows and are ignored;
					// subtracting the count gives the feed index, so with two headers position 5
					// opens business 3. The upper-bound check skips positions past the feed's end.
					if(position>=listView.getHeaderViewsCount()){
						if(!CollectionUtils.isEmpty(homeData.getBusinessList())) {
							if(position-listView.getHeaderViewsCount()<homeData.getBusinessList().size()) {
								Intent intent = new Intent(activity, YelpDetailActivity.class);
								intent.putExtra("yelp", homeData.getBusinessList().get(
										position - listView.getHeaderViewsCount())
								);
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.right_in, R.anim.zoom_exit);
							}
						}
					}
				}
			});

			// Inflated without a parent because the list adds it as a header in setupListHeaders.
			headerView = activity.getLayoutInflater().inflate(R.layout.home_header, null);
			initBannerView(headerView);
			initEntranceView(headerView);
			initLocalHotelView(headerView);
			initBusinessCircleView(headerView);
			// Runs before any data exists, so with homeData null every section starts hidden.
			updateSectionVisibility();
			setupListHeaders();

			couponIcon =(ImageView)rootView.findViewById(R.id.event_icon);
			couponIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The broadcast is sent only with a network connection; the icon then stays
					// hidden until onResume re-checks the event.
					if (NetworkUtils.isNetworkAvailable(activity)) {
						Intent intent = new Intent(couponEventAction);
						activity.sendBroadcast(intent);
						couponIcon.setVisibility(View.GONE);
						couponIcon.clearAnimation();
					} else {
						ToastUtil.showToast(activity, activity.getString(R.string.no_network_connection));
					}

				}
			});


			businessAdapter = new BusinessAdapter2(activity, new ArrayList<>());
			// The feed adapter is also handed to the base class through playbackSource.
			playbackSource = businessAdapter;

			listView.setAdapter(businessAdapter);

			refreshListView.setOnRefreshListener(new RefreshCallback() {
				@Override
				public void onRefresh() {
					AppLog.info("HomeLocalFragment", "onRefresh");

					// When checkNetworkOrToast returns true, the refresh only hides progress,
					// stamps the time and scrolls to the top; when it returns false, search is
					// disabled and a new HomePresenter load is started, whose result comes back
					// through the callbacks.
					if (AppUtils.checkNetworkOrToast(activity)) {
						progressLayout.setVisibility(View.GONE);
						refreshListView.setLastUpdated(DateUtil.formatLocalizedDate(DateUtil.now(),activity));
						listView.setSelection(0);
					} else {
						searchButton.setEnabled(false);
						HomePresenter presenter = new HomePresenter(HomeFragment2.this,activity);
						presenter.loadBusiness();
					}
				}
			});


			// Hidden and disabled until loaded data sets searchType.
			searchButton = (ImageView) rootView.findViewById(R.id.shop_btn_search);
			searchButton.setVisibility(View.GONE);
			searchButton.setEnabled(false);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 1 opens the hotel search, type 2 the shop search, and any other value
					// does nothing.
					if(searchType==1){
						Intent intent = new Intent(activity, HotelsActivity.class);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.right_in, R.anim.zoom_exit);

					}
					else if(searchType==2)
					{
						Intent intent = new Intent(activity, ShopSearchActivity.class);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.right_in, R.anim.zoom_exit);

					}

				}
			});

		}

		// Same branch shape as the refresh listener: a false result starts a network load, and a
		// true result shows cached data and enables pulling right away.
		if (!AppUtils.checkNetworkOrToast(activity)) {
			HomePresenter presenter = new HomePresenter(this,activity);
			presenter.loadBusiness();
		} else {
			progressLayout.setVisibility(View.GONE);
			loadCachedHomeData();
			refreshListView.setPullToRefreshEnabled(true);
		}


		// Shrinks from 100% to 90% around the icon's center; with a 400 ms duration and infinite
		// reverse repeats, each shrink-and-grow cycle takes 800 ms.
		pulseAnimation = new ScaleAnimation(1.0f, 0.90f, 1.0f, 0.90f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulseAnimation.setDuration(400);
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		return rootView;
	}

	@Override
	public void onPause(){
		super.onPause();
		if(couponIcon != null) {
			couponIcon.clearAnimation();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The icon's visibility is re-decided on every resume from EventPrefs, so a tap that hid
		// it lasts only until the next resume.
		if (EventPrefs.isEventActive(activity, addressBookDoc)) {
			showCouponIcon(true);
		} else {
			showCouponIcon(false);
		}
	}

	/* ==================================== 点击事件 ======================================== */
	private BannerListener bannerListener = new BannerListener() {
		@Override
		public void onBannerClick(int index, View imageView) {
			// The target is chosen by banner name, ignoring case: "topic" opens
			// SpecialListActivity with the banner, "daysale" YelpTo_snap_upActivity, and
			// "flashsale" LimitBuyActivity. An empty name returns at once, and any other name
			// leaves no component, so the check below returns without navigating.
			Intent intent = new Intent();
			if(homeData != null && !CollectionUtils.isEmpty(homeData.getBannerList())) {
				if(TextUtils.isEmpty(homeData.getBannerList().get(index).getName())) {
					return;
				}
				if("topic".equalsIgnoreCase(homeData.getBannerList().get(index).getName())) {
					intent.setClass(activity, SpecialListActivity.class);
					intent.putExtra("banner", homeData.getBannerList().get(index));
				} else if("daysale".equalsIgnoreCase(homeData.getBannerList().get(index).getName())) {
					intent.setClass(activity, YelpTo_snap_upActivity.class);
				} else if("flashsale".equalsIgnoreCase(homeData.getBannerList().get(index).getName())) {
					intent.setClass(activity, LimitBuyActivity.class);
				}
			}
			if (intent.getComponent() == null) {
				return;
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.zoom_exit);
		}

		@Override
		public void displayBannerImage(String imageURL, ImageView imageView) {
			// Banner images load through the shared ImageLoader with imageOptions rather than the
			// addressBookDoc options used for the cards.
			ImageLoader.getInstance().displayImage(imageURL, imageView, imageOptions);
		}
	};

	/**
	 * Shows default_banner while loading, for an empty URI and on failure, and caches in memory
	 * and on disk; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_banner)
			.showImageForEmptyUri(R.drawable.default_banner)
			.showImageOnFail(R.drawable.default_banner)
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Stays 0, meaning no search, until loaded data supplies search_type; a load with no data
	 * resets it to 0.
	 */
	int searchType=0;
}
