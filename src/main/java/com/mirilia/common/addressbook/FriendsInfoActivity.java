/*
 * Shows one contact's profile on a single list that switches between an info tab and a feed tab.
 * onCreate reads the contact and its id from the intent extras, prefers the copy held in the
 * AppDataStore, then runs initHeader, initViews and showInfoTab in that order, because each needs
 * views or fields set by the one before. The info tab puts an empty adapter on the list and adds
 * detailView as its only footer. The feed tab removes that footer, adds the end footer and starts
 * a ScrollTask, with currentType recording which tab is showing. loadPage fetches one page of the
 * contact's entries, and the stage counters in showInfoTab decide which divider rows stay visible.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.Feed.adapter.FriendsAdapter;
import com.mirilia.activity.BaseActivity3;
import com.mirilia.base.core.util.AppConfig;
import com.mirilia.base.core.util.StringUtil;
import com.mirilia.common.AgeCalculator;
import com.mirilia.common.CommonHelper;
import com.mirilia.common.FriendAvatar;
import com.mirilia.common.ListTouchListener;
import com.mirilia.common.OnRefreshListener;
import com.mirilia.common.ProfilePresenter;
import com.mirilia.common.SelfDefineListView;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.addressbook.model.SchoolInfo;
import com.mirilia.common.addressbook.model.loader.EntryLoader;
import com.mirilia.common.api.FeedLoader;
import com.mirilia.common.api.StatisticsUtil;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.entity.PagedResult;
import com.mirilia.common.feedmodel.FeedModel;
import com.mirilia.common.feedmodel.GroupItem;
import com.mirilia.common.feedmodel.GroupModel;
import com.mirilia.common.feedmodel.MainFeedItem;
import com.mirilia.common.feedmodel.OtherFeedItem;
import com.mirilia.common.feedmodel.OtherFeedModel;
import com.mirilia.common.geo.util.DistanceUtils;
import com.mirilia.common.helper.LocationHelper;
import com.mirilia.common.helper.SchoolRepository;
import com.mirilia.common.listener.FeedLevelClickListener;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.NetworkUtils;
import com.mirilia.common.utils.PermissionUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.widget.ConfirmDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FriendsInfoActivity extends BaseActivity3 implements
		OnRefreshListener, ListTouchListener {
	/**
	 * Static, so every instance of this activity shares it; it holds the time of the last tap that
	 * isDoubleClick accepted.
	 */
	private static long lastClickTime;

	public static int pageSize = 10;

	/**
	 * Returns true when less than 500 ms have passed since the last accepted tap. A tap that
	 * returns true does not update lastClickTime, so a burst is measured from its first tap:
	 * accepted at 1000 ms, a tap at 1300 gives 300 and returns true, and a tap at 1600 gives 600,
	 * so it returns false and records 1600.
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of zero or less, such as two taps in the same millisecond or a clock set back,
		// does not count as a double click and resets the reference time.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Position 0 is the header added in initHeader, so this shows the top of the profile rather
	 * than the first data row. The null check lets it be called before onCreate has assigned
	 * listView.
	 */
	final void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/**
	 * Inflates the header layout and adds it to the list. This has to run before initViews calls
	 * setAdapter, because older platform versions reject headers added once an adapter is set.
	 * Because the header takes position 0, data row n sits at list position n.
	 */
	private void initHeader() {
		headerView = (RelativeLayout) LayoutInflater.from(FriendsInfoActivity.this)
				.inflate(2130903182, null);
		listView.addHeaderView(headerView);

		genderIcon = (ImageView) headerView.findViewById(2131493393);
		avatar = (ImageView) headerView.findViewById(2131493404);
	}

	/**
	 * Fills the header and the bottom bar from contact. It gives the list an empty FriendsAdapter
	 * and sends every click through the shared clickHandler. It reads the device location once
	 * into this.location, then sets the cover, name, avatar, age, location line and relationship
	 * label. Before it runs, contact, dataStore, footerBar, headerView, avatar and genderIcon must
	 * all be set, and clickHandler must exist or the listeners are set to null.
	 */
	synchronized final void initViews() {

		adapter = new FriendsAdapter(this, new ArrayList<>(),
				listView, AppConfig.APP_TYPE, dataStore.getUserId());
		listView.setAdapter(adapter);

		final String userKey = contact.getUserKey();
		// The listener keeps the contact's user key, so a later change to contact does not change
		// which user it opens.
		avatar.setOnClickListener(new AvatarClickListener(this, userKey));

		coverImage = (ImageView) headerView.findViewById(2131493407);

		TextView age_tv = (TextView) headerView.findViewById(2131493199);

		final TextView title_tv = (TextView) headerView.findViewById(2131493004);
		TextView coordinate_tv = (TextView) headerView.findViewById(2131493408);

		rowFirst = (RelativeLayout) headerView.findViewById(2131493410);
		rowSecond = (RelativeLayout) headerView.findViewById(2131493412);
		tabInfo = (TextView) headerView.findViewById(2131493413);
		tabFeed = (TextView) headerView.findViewById(2131493411);
		permissionLayout = (LinearLayout) headerView.findViewById(2131493409);
		// The layout is shown only when PermissionUtils reports request code 10 as granted;
		// otherwise it is removed from the layout with GONE.
		if (PermissionUtils.isGranted(FriendsInfoActivity.this, 10)) {
			permissionLayout.setVisibility(View.VISIBLE);
		} else {
			permissionLayout.setVisibility(View.GONE);
		}

		// Found in the activity's own layout rather than in headerView, so this name appears
		// outside the scrolling list.
		nameText = (TextView) findViewById(2131492914);
		nameText.setText(contact.getName());

		TextView leftAction = (TextView) headerView.findViewById(2131493064);
		TextView headline = (TextView) headerView.findViewById(2131493405);
		TextView rightAction = (TextView) headerView.findViewById(2131493065);

		leftAction.setText("");
		leftAction.setOnClickListener(clickHandler);
		rightAction.setText("");
		rightAction.setBackgroundResource(2130838675);
		rightAction.setOnClickListener(clickHandler);

		leftAction.setText("");

		leftText = (TextView) findViewById(2131492913);
		rightText = (TextView) findViewById(2131493402);
		leftText.setOnClickListener(clickHandler);
		rightText.setOnClickListener(clickHandler);

		bottomLeft = (LinearLayout) findViewById(2131493414);
		// Looked up inside footerBar, which onCreate assigns before it calls this method.
		footerAction = (LinearLayout) footerBar.findViewById(2131493418);
		levelIcon = (ImageView) footerBar.findViewById(2131493419);
		levelText = (TextView) footerBar.findViewById(2131493420);

		// The location is read once here, so distances shown in the header stay as they were when
		// the screen opened. loadPage reads a fresh location on every request.
		this.location = LocationHelper.getInstance(getApplicationContext())
				.getLocation();

		imageLoader.a(contact.getCoverUrl(), coverImage, dataStore.coverOptions);
		title_tv.setText(contact.getName());
		loadAvatar(avatar, contact.getGender(), genderIcon);
		// Only the calendar year of the birthday reaches AgeCalculator, so month and day have no
		// effect. With no birthday, the age view is hidden and cleared.
		if (contact.getBirthday() != null) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(contact.getBirthday().getTime());
			int year = c.get(Calendar.YEAR);
			int age = new AgeCalculator(year).getAge();
			age_tv.setText(String.valueOf(age));
			age_tv.setVisibility(View.VISIBLE);
		} else {
			age_tv.setText("");
			age_tv.setVisibility(View.GONE);
		}

		// A value of exactly 0 counts as missing, so coordinates are used only when both latitude
		// and longitude are non-zero. With a city and coordinates the line shows "city, distance"
		// through a two-argument format string, or just the city when the device has no location.
		if (contact.getCityId() != 0 && contact.getLongitude() != 0 && contact.getLatitude() != 0) {
			String cityName = StorageUtils.getCityName(FriendsInfoActivity.this, contact.getRegion(),
					contact.getCityId());

			// The distance needs a device location; without one this branch falls back to the city
			// name alone.
			if (this.location != null) {
				double hit = DistanceUtils.getDistance(Double.valueOf(this.location.getLatitude()),
						Double.valueOf(this.location.getLongitude()),
						contact.getLatitude(), contact.getLongitude());
				String dis = StorageUtils.formatDistance(FriendsInfoActivity.this,
						contact.getPlaceName(), contact.getStreetName(), hit);
				coordinate_tv.setText(String.format(getString(2131231637),
						cityName, dis));
			} else {
				coordinate_tv.setText(cityName);
			}
		} else if (contact.getCityId() != 0) {
			String dis = StorageUtils.getCityName(FriendsInfoActivity.this, contact.getRegion(),
					contact.getCityId());
			coordinate_tv.setText(dis);
		} else if (contact.getLongitude() != 0 && contact.getLatitude() != 0) {
			if (this.location != null) {
				double hit = DistanceUtils.getDistance(Double.valueOf(this.location.getLatitude()),
						Double.valueOf(this.location.getLongitude()),
						contact.getLatitude(), contact.getLongitude());
				String dis = StorageUtils.formatDistance(FriendsInfoActivity.this,
						contact.getPlaceName(), contact.getStreetName(), hit);
				coordinate_tv.setText(dis);
			} else {
				coordinate_tv.setText("");
			}
		} else {
			coordinate_tv.setText("");
		}

		// There are three outcomes. A non-friend that has a stored copy in dataStore gets one
		// label and icon, a non-friend with no stored copy gets another, and a friend gets a
		// third.
		if (contact.isFriend() == false) {
			Contact f = dataStore.getContact(friendId);
			if (f != null) {
				levelText.setText(getResources().getString(2131231806));
				levelIcon.setImageResource(2130838242);
			} else {
				levelText.setText(2131231537);
				levelIcon.setImageResource(2130837534);
			}
		} else {
			if (contact.isFriend() == true) {
				levelText.setText(2131231286);
				levelIcon.setImageResource(2130838256);
			} else {
				levelText.setText(2131231537);
				levelIcon.setImageResource(2130837534);
			}
		}

		// Both tab rows share clickHandler, which tells them apart by view.
		rowFirst.setOnClickListener(clickHandler);
		rowSecond.setOnClickListener(clickHandler);
	}

	/**
	 * Inflates the load-more footer only the first time and reuses it after that. It is attached
	 * only when the list has no footer at all, so while detailView or endFooter is attached it is
	 * not added, though its button is still reset. Each call shows the button, hides the spinner
	 * and installs a fresh touch listener.
	 */
	final void initLoadMore() {
		if (loadMoreFooter == null) {
			loadMoreFooter = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
					2130903328, null);
		}

		// Removing before adding keeps the same footer view from being attached twice.
		if (listView.getFooterViewsCount() == 0) {
			listView.removeFooterView(loadMoreFooter);
			listView.addFooterView(loadMoreFooter);
		}

		loadMoreButton = (Button) loadMoreFooter.findViewById(2131493378);
		loadMoreButton.setVisibility(View.VISIBLE);
		loadingFooter = (LinearLayout) loadMoreFooter.findViewById(2131493379);
		loadingFooter.setVisibility(View.GONE);

		loadMoreButton.setOnTouchListener(new LoadMoreTouchListener(this, loadMoreFooter));
	}

	/**
	 * Same reuse and attach rule as initLoadMore: the end footer is inflated once and added only
	 * when the list has no footers.
	 */
	private void initEndFooter() {
		if (endFooter == null) {
			endFooter = (RelativeLayout) LayoutInflater.from(
					getApplicationContext()).inflate(2130903365, null);
		}
		if (listView.getFooterViewsCount() == 0) {
			listView.removeFooterView(endFooter);
			listView.addFooterView(endFooter);
		}
	}

	/**
	 * Fetches up to 35 entries for this contact's server id, sending the current device location
	 * encoded by StorageUtils. Every returned item is cast to AddressBookEntry and given a
	 * reference to contact, so a different item type throws ClassCastException. The result is
	 * returned unchanged whether or not it had items, and a null result from FeedLoader would fail
	 * at getItems.
	 */
	@SuppressWarnings("unchecked")
	public PagedResult loadPage(String feed_id, boolean isNewData) {

		if (!StringUtil.isEmpty(feed_id) && !isNewData) {
		}
		// With isNewData the request starts from feed_id. Otherwise an empty start id is sent,
		// whatever feed_id holds.
		String start_id = isNewData ? feed_id : "";
		String encodedLocation = StorageUtils.encodeLocation(
				LocationHelper.getInstance(getApplicationContext()).getLocation());
		PagedResult result = FeedLoader.loadFeeds(dataStore.getUserId(), contact.getServerId(), 35,
				start_id, encodedLocation);

		@SuppressWarnings("rawtypes")
		List items = result.getItems();
		if (!StorageUtils.isEmpty(items)) {

			int length = items.size();
			for (int i = 0; i < length; i++) {
				((AddressBookEntry) items.get(i)).setContact(contact);
			}

			return result;
		}
		return result;
	}

	/**
	 * A pull to refresh only hides an open floating tip; it does not reload any data.
	 */
	@Override
	public void onRefresh() {
		hideFloatingTip();
	}

	/**
	 * Only request id 0 is handled. When extra is set and listItems is non-empty, a toast is shown
	 * near the bottom once the last data row is visible. Because the header is at position 0, that
	 * row sits at position listItems.size(): with 40 items they fill positions 1 to 40, and the
	 * toast appears when the last visible position is 40.
	 */
	@Override
	public void onListTouch(int reqId, boolean extra) {
		switch (reqId) {
			case 0:
				listView.getLastVisiblePosition();
				// The limits below depend on the item count. From 35 to 349 items the toast also
				// needs the load-more button to be INVISIBLE, at exactly 350 it needs only the
				// last row visible, and any other count falls to the final branch.
				if (extra && !StorageUtils.isEmpty(listItems)) {
					if (35 <= listItems.size() && listItems.size() < 350) {
						if (loadMoreButton != null && View.INVISIBLE == loadMoreButton.getVisibility()
								&& listView.getLastVisiblePosition() == listItems
								.size()) {
							// 显示闪烁提示信息
							final int bottomDistance = (int) getResources().getDimension(
									2131165438);
							StorageUtils.showToast(FriendsInfoActivity.this,
									getString(2131231181), Gravity.BOTTOM, 0,
									bottomDistance);
						}
					} else if (350 == listItems.size()) {
						// At exactly 350 items the button's state is not checked.
						if (listView.getLastVisiblePosition() == listItems.size()) {
							// 显示闪烁提示信息
							final int bottomDistance = (int) getResources().getDimension(
									2131165438);
							StorageUtils.showToast(FriendsInfoActivity.this,
									getString(2131231181), Gravity.BOTTOM, 0,
									bottomDistance);
						}
					} else if (listView.getLastVisiblePosition() == listItems.size()) {
						// 显示闪烁提示信息
						final int bottomDistance = (int) getResources().getDimension(
								2131165438);
						// Fewer than 35 or more than 350 items: showing the last row is enough for
						// the toast.
						StorageUtils.showToast(FriendsInfoActivity.this,
								getString(2131231181), Gravity.BOTTOM, 0,
								bottomDistance);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The parameters shadow the fields with the same names, so callers choose which button and
	 * spinner to update. Offline, it restores the button and makes the spinner INVISIBLE rather
	 * than GONE, so the footer keeps its height; online, it starts a LoadMoreTask.
	 */
	public void updateLoadMore(Button loadMoreButton, LinearLayout loadingFooter) {
		if (StorageUtils.isNetworkUnavailable(getApplicationContext())) {
			loadMoreButton.setBackgroundResource(2130839240);
			loadMoreButton.setVisibility(View.VISIBLE);
			loadingFooter.setVisibility(View.INVISIBLE);
		} else {
			new LoadMoreTask(this).execute();
		}
	}

	/**
	 * With an avatar key, loads the URL built by Contact.buildImageUrl and sets the gender badge:
	 * 1 and 0 each have an icon, and any other value clears it with resource 0. Without a key, the
	 * default avatar is drawn only when showPlaceholder is true, and that field starts false.
	 */
	public void loadAvatar(ImageView imageView, int gender, ImageView vip_iv) {
		if (!StringUtil.isEmpty(contact.getAvatarKey())) {
			imageLoader.a(Contact.buildImageUrl(contact.getAvatarKey()), imageView, dataStore.avatarOptions);
			if (gender == 1) {
				vip_iv.setImageResource(2130838272);
			} else if (gender == 0) {
				vip_iv.setImageResource(2130838273);
			} else {
				vip_iv.setImageResource(0);
			}
		} else {
			if(showPlaceholder) {
				StorageUtils.showDefaultAvatar(getResources(),
						AppConfig.APP_TYPE, gender, vip_iv, imageView,
						dataStore.avatarOptions);
			}
		}
	}

	/**
	 * Only builds the confirmation dialog and keeps it in confirmDialog; this method makes no show
	 * call. The message is a prefix string, a space, the contact's name and " ?".
	 */
	protected void showDeleteDialog() {

		String title = getString(2131231228);
		String msg = getString(2131231229) + " " + contact.getName()
				+ " ?";
		String positiveBtnTxt = getResources().getString(2131230811);
		confirmDialog = new ConfirmDialog(FriendsInfoActivity.this, title,
				msg, false, false);

		// The confirm and cancel listeners each hold this activity, so they can act on it after
		// the user chooses.
		confirmDialog.setPositiveButton(positiveBtnTxt, new DeleteConfirmListener(this));
		String negativeBtnTxt = getResources().getString(2131231140);
		confirmDialog.setNegativeButton(negativeBtnTxt, new DeleteCancelListener(this));
	}

	/**
	 * Switches to the info tab and rebuilds every section of detailView from contact and the four
	 * item lists. Each group of sections keeps a counter holding the index of the last filled row.
	 * A later switch uses it to show the divider rows up to that index and hide the rest. The
	 * method ends by setting currentType to 2.
	 */
	public void showInfoTab() {
		// An empty adapter takes the feed rows off the list, so only the header and detailView
		// remain.
		adapter = new FriendsAdapter(this, new ArrayList<>(),
				listView, AppConfig.APP_TYPE, dataStore.getUserId());
		listView.setAdapter(adapter);
		// All three footers are removed before detailView is added, so detailView ends up attached
		// exactly once. Removing a footer that is not attached does nothing.
		listView.removeFooterView(loadMoreFooter);
		listView.removeFooterView(detailView);
		listView.removeFooterView(endFooter);
		listView.addFooterView(detailView);

		tabInfo.setTextColor(getResources().getColor(2131099804));
		tabInfo.setCompoundDrawablesWithIntrinsicBounds(2130838268, 0, 0, 0);
		tabFeed.setTextColor(getResources().getColor(2131099657));
		tabFeed.setCompoundDrawablesWithIntrinsicBounds(2130838265, 0, 0, 0);
		tabInfo.setShadowLayer(0, 0, 0, 0);
		tabFeed.setShadowLayer(1, 0, 1, getResources().getColor(2131099804));

		TextView friendCount = (TextView) detailView.findViewById(2131493433);
		TextView address_tv = (TextView) detailView.findViewById(2131493437);
		TextView alma_mater_tv = (TextView) detailView.findViewById(2131493455);
		TextView signature_tv = (TextView) detailView.findViewById(2131493484);
		LinearLayout info_hidden = (LinearLayout) detailView.findViewById(2131493201);
		TextView introduction_tv = (TextView) detailView.findViewById(2131493428);
		LinearLayout recentContainer = (LinearLayout) detailView
				.findViewById(2131493425);
		HorizontalScrollView avatarList = (HorizontalScrollView) detailView
				.findViewById(2131493424);
		HorizontalScrollView mainFeedList = (HorizontalScrollView) detailView
				.findViewById(2131493489);
		HorizontalScrollView otherFeedList = (HorizontalScrollView) detailView
				.findViewById(2131493493);
		HorizontalScrollView groupList = (HorizontalScrollView) detailView
				.findViewById(2131493066);

		RelativeLayout mainfeed_content = (RelativeLayout) detailView.findViewById(2131493487);
		RelativeLayout otherfeed_content = (RelativeLayout) detailView.findViewById(2131493491);
		RelativeLayout group_content = (RelativeLayout) detailView.findViewById(2131493495);
		LinearLayout contact_more = (LinearLayout) detailView.findViewById(2131493497);
		contact_more.setVisibility(View.GONE);

		RelativeLayout recent_photo_content = (RelativeLayout) detailView
				.findViewById(2131493422);
		ImageView friend_alma_mater_logo = (ImageView) detailView
				.findViewById(2131493454);
		RelativeLayout introduction_content = (RelativeLayout) detailView
				.findViewById(2131493426);
		LinearLayout personal_info_container = (LinearLayout) detailView
				.findViewById(2131493429);
		LinearLayout base_info_container = (LinearLayout) detailView
				.findViewById(2131493446);
		RelativeLayout signature_content = (RelativeLayout) detailView
				.findViewById(2131493482);
		RelativeLayout friend_alma_mater_content = (RelativeLayout) detailView
				.findViewById(2131493452);

		RelativeLayout address_content = (RelativeLayout) detailView
				.findViewById(2131493435);
		RelativeLayout friend_count_content = (RelativeLayout) detailView
				.findViewById(2131493431);
		RelativeLayout grade_content = (RelativeLayout) detailView
				.findViewById(2131493439);
		TextView grade_tv = (TextView) detailView
				.findViewById(2131493441);
		RelativeLayout education_content = (RelativeLayout) detailView
				.findViewById(2131493443);
		TextView education_tv = (TextView) detailView
				.findViewById(2131493445);

		LinearLayout address_ll = (LinearLayout) detailView.findViewById(2131493434);
		// Every divider row is first made visible; the stage switches below then hide the ones
		// after the last filled row.
		address_ll.setVisibility(View.VISIBLE);
		LinearLayout grade_ll = (LinearLayout) detailView.findViewById(2131493438);
		grade_ll.setVisibility(View.VISIBLE);
		LinearLayout habit_ll = (LinearLayout) detailView.findViewById(2131493456);
		habit_ll.setVisibility(View.VISIBLE);
		LinearLayout education_ll = (LinearLayout) detailView.findViewById(2131493442);
		education_ll.setVisibility(View.VISIBLE);
		LinearLayout school_ll = (LinearLayout) detailView.findViewById(2131493451);
		school_ll.setVisibility(View.VISIBLE);
		LinearLayout pet_ll = (LinearLayout) detailView.findViewById(2131493461);
		pet_ll.setVisibility(View.VISIBLE);
		LinearLayout motto_ll = (LinearLayout) detailView.findViewById(2131493465);
		motto_ll.setVisibility(View.VISIBLE);
		LinearLayout life_ll = (LinearLayout) detailView.findViewById(2131493469);
		life_ll.setVisibility(View.VISIBLE);
		LinearLayout signature_ll = (LinearLayout) detailView.findViewById(2131493481);
		signature_ll.setVisibility(View.VISIBLE);
		RelativeLayout hobby_content = (RelativeLayout) detailView.findViewById(2131493447);
		TextView hobby_tv = (TextView) detailView.findViewById(2131493450);
		hobby_content.setVisibility(View.VISIBLE);
		RelativeLayout habit_content = (RelativeLayout) detailView.findViewById(
				2131493457);
		TextView habit_tv = (TextView) detailView.findViewById(2131493460);
		habit_content.setVisibility(View.VISIBLE);
		RelativeLayout pet_content = (RelativeLayout) detailView.findViewById(2131493462);
		TextView pet_tv = (TextView) detailView.findViewById(2131493464);
		pet_content.setVisibility(View.VISIBLE);
		RelativeLayout motto_content = (RelativeLayout) detailView.findViewById(2131493466);
		TextView motto_tv = (TextView) detailView.findViewById(2131493468);
		motto_content.setVisibility(View.VISIBLE);
		RelativeLayout love_content = (RelativeLayout) detailView.findViewById(2131493478);
		TextView love_tv = (TextView) detailView.findViewById(2131493480);

		RelativeLayout life_content = (RelativeLayout) detailView.findViewById(2131493470);
		TextView life_tv = (TextView) detailView.findViewById(2131493472);
		life_content.setVisibility(View.GONE);
		RelativeLayout vip_content = (RelativeLayout) detailView.findViewById(2131493474);
		TextView vip_tv = (TextView) detailView.findViewById(2131493476);
		vip_content.setVisibility(View.GONE);
		LinearLayout life_bottom_ll = (LinearLayout) detailView.findViewById(2131493473);
		life_bottom_ll.setVisibility(View.VISIBLE);
		LinearLayout love_ll = (LinearLayout) detailView.findViewById(2131493477);
		love_ll.setVisibility(View.VISIBLE);
		LinearLayout signature_bottom_ll = (LinearLayout) detailView.findViewById(2131493485);
		signature_bottom_ll.setVisibility(View.VISIBLE);

		// index of the last filled row; decides which divider lines stay visible
		int baseStage;
		// Both branches start baseStage at 0, and each later section that fills overwrites it with
		// a higher index. It therefore records the last filled row, not how many rows were filled.
		if (contact.getFriendCount() != 0) {
			friendCount.setText(String.valueOf(contact.getFriendCount()));
			friend_count_content.setVisibility(View.VISIBLE);
			baseStage = 0;
		} else {
			friend_count_content.setVisibility(View.GONE);
			baseStage = 0;
		}

		// A province id of -1 means no province. For any other id, the array index comes from
		// StorageUtils and the name is also written back onto contact, where the
		// base_info_container check near the end reads it.
		String[] provinces = getResources().getStringArray(2131427335);
		if (contact.getProvinceId() != -1) {
			int index = StorageUtils.getProvinceIndex(contact.getProvinceId());
			contact.setProvinceName(provinces[index]);
			address_tv.setText(contact.getProvinceName());
			address_content.setVisibility(View.VISIBLE);
			baseStage = 1;
		} else {
			address_content.setVisibility(View.GONE);
		}

		// A grade below 1 is raised to 1, so the grade branch always runs and grade_content is
		// always visible. For example, a grade of 0 becomes 1, and if the array holds an entry
		// with code 1 its label is shown and baseStage becomes 2.
		int year = contact.getGrade();
		String[] gradeArray = getResources().getStringArray(2131427341);
		final int length = gradeArray.length;
		if (year < 1) {
			year = 1;
		}

		if (1 <= year) {
			for (int i = 0; i < length; i++) {
				// Entries in these arrays are "label,code": part [1] is compared with the code as
				// a decimal string and part [0] is shown. An entry without a comma throws
				// ArrayIndexOutOfBoundsException, and a code written with a leading zero never
				// matches.
				if (gradeArray[i].split(",")[1].equals(String.valueOf(year))) {
					grade_tv.setText(gradeArray[i].split(",")[0]);
					baseStage = 2;
					break;
				}
			}
			grade_content.setVisibility(View.VISIBLE);
		} else {
			grade_content.setVisibility(View.GONE);
		}

		// An education code of 0 means none. Otherwise the first matching entry sets the label and
		// baseStage 3; when nothing matches, the row is still shown with whatever text it already
		// had.
		int eduCode = contact.getEducation();
		String[] education = getResources().getStringArray(2131427329);
		int educationLength = education.length;
		if (eduCode != 0) {
			for (int i = 0; i < educationLength; i++) {
				if (education[i].split(",")[1].equals(String.valueOf(eduCode))) {
					education_tv.setText(education[i].split(",")[0]);
					baseStage = 3;
					break;
				}
			}
			education_content.setVisibility(View.VISIBLE);
		} else {
			education_content.setVisibility(View.GONE);
		}

		// Shows the divider rows up to the last filled index. For example, baseStage 2 shows
		// address_ll and grade_ll and hides education_ll.
		switch (baseStage) {
			case 0:
				address_ll.setVisibility(View.GONE);
				grade_ll.setVisibility(View.GONE);
				education_ll.setVisibility(View.GONE);
				break;
			case 1:
				address_ll.setVisibility(View.VISIBLE);
				grade_ll.setVisibility(View.GONE);
				education_ll.setVisibility(View.GONE);
				break;
			case 2:
				address_ll.setVisibility(View.VISIBLE);
				grade_ll.setVisibility(View.VISIBLE);
				education_ll.setVisibility(View.GONE);
				break;
			case 3:
				address_ll.setVisibility(View.VISIBLE);
				grade_ll.setVisibility(View.VISIBLE);
				education_ll.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		// phase starts at -1 and ends as the index of the last filled row in the second group:
		// hobby 0, school 1, habit 2, pet 3, motto 4 and life 5.
		int phase = -1;

		int hobbyCode = contact.getHobby();
		String[] hobbyArray = getResources().getStringArray(2131427337);
		int hobbyLength = hobbyArray.length;
		if (hobbyCode != 0) {
			for (int i = 0; i < hobbyLength; i++) {
				if (hobbyArray[i].split(",")[1].equals(String.valueOf(hobbyCode))) {
					hobby_tv.setText(hobbyArray[i].split(",")[0]);
					phase = 0;
					break;
				}
			}
			hobby_content.setVisibility(View.VISIBLE);
		} else {
			hobby_content.setVisibility(View.GONE);
		}

		// The school id -1 means no school. For any other id, the name and badge looked up in
		// SchoolRepository are written onto contact, and the logo is shown only when the built
		// badge URL is non-empty.
		SchoolRepository mDbHelper = SchoolRepository.getInstance(FriendsInfoActivity.this);
		if (contact.getSchoolId() != -1) {
			SchoolInfo schoolInfo = mDbHelper.getSchool(contact.getSchoolId());
			if (schoolInfo != null) {
				contact.setSchoolBadge(schoolInfo.getBadge());
				contact.setSchoolName(schoolInfo.getName());
				alma_mater_tv.setText(schoolInfo.getName());
				String url = Contact.buildImageUrl(schoolInfo.getBadge());
				LogUtils.debug("school_imageView", "schoolBadge:" + url);
				if (!StringUtil.isEmpty(url)) {
					friend_alma_mater_logo.setVisibility(View.VISIBLE);
					imageLoader.a(
							Contact.buildImageUrl(schoolInfo.getBadge()),
							friend_alma_mater_logo,
							dataStore.schoolBadgeOptions);
				}
				friend_alma_mater_content.setVisibility(View.VISIBLE);
			} else {
				friend_alma_mater_content.setVisibility(View.GONE);
				friend_alma_mater_logo.setVisibility(View.GONE);
			}
			// Set whenever a school id is present, even when the lookup returned null and the
			// school rows were hidden.
			phase = 1;
		} else {
			friend_alma_mater_content.setVisibility(View.GONE);
			friend_alma_mater_logo.setVisibility(View.GONE);
		}

		// Habit, pet, motto and life below follow the same "label,code" lookup as hobby: a code of
		// 0 hides the row, and a match sets the label and raises phase.
		int habitCode = contact.getHabit();
		if (habitCode != 0) {
			String[] habitArray = getResources().getStringArray(2131427336);
			int habitLength = habitArray.length;
			if (habitCode != 0) {
				for (int i = 0; i < habitLength; i++) {
					if (habitArray[i].split(",")[1].equals(String.valueOf(habitCode))) {
						habit_tv.setText(habitArray[i].split(",")[0]);
						phase = 2;
						break;
					}
				}
			}
			habit_content.setVisibility(View.VISIBLE);
		} else {
			habit_content.setVisibility(View.GONE);
		}

		int petCode = contact.getPet();
		if (petCode != 0) {
			String[] petArray = getResources().getStringArray(2131427340);
			int petLength = petArray.length;
			if (petCode != 0) {
				for (int i = 0; i < petLength; i++) {
					if (petArray[i].split(",")[1].equals(String.valueOf(petCode))) {
						pet_tv.setText(petArray[i].split(",")[0]);
						phase = 3;
						break;
					}
				}
			}
			pet_content.setVisibility(View.VISIBLE);
		} else {
			pet_content.setVisibility(View.GONE);
		}

		int mottoCode = contact.getMotto();
		if (mottoCode != 0) {
			String[] mottoArray = getResources().getStringArray(2131427338);
			int mottoLength = mottoArray.length;
			if (mottoCode != 0) {
				for (int i = 0; i < mottoLength; i++) {
					if (mottoArray[i].split(",")[1].equals(String.valueOf(mottoCode))) {
						motto_tv.setText(mottoArray[i].split(",")[0]);
						phase = 4;
						break;
					}
				}
			}
			motto_content.setVisibility(View.VISIBLE);
		} else {
			motto_content.setVisibility(View.GONE);
		}

		int lifeCode = contact.getLife();
		if (lifeCode != 0) {
			String[] lifeArray = getResources().getStringArray(2131427339);
			int lifeLength = lifeArray.length;
			if (lifeCode != 0) {
				for (int i = 0; i < lifeLength; i++) {
					if (lifeArray[i].split(",")[1].equals(String.valueOf(lifeCode))) {
						life_tv.setText(lifeArray[i].split(",")[0]);
						phase = 5;
						break;
					}
				}
			}
			life_content.setVisibility(View.VISIBLE);
		} else {
			life_content.setVisibility(View.GONE);
		}

		// Case -1 has no break, so it hides life_bottom_ll and then runs case 0, which hides all
		// five divider rows.
		switch (phase) {
			case -1:
				life_bottom_ll.setVisibility(View.GONE);
			case 0:
				school_ll.setVisibility(View.GONE);
				habit_ll.setVisibility(View.GONE);
				pet_ll.setVisibility(View.GONE);
				motto_ll.setVisibility(View.GONE);
				life_ll.setVisibility(View.GONE);
				break;
			case 1:
				school_ll.setVisibility(View.VISIBLE);
				habit_ll.setVisibility(View.GONE);
				pet_ll.setVisibility(View.GONE);
				motto_ll.setVisibility(View.GONE);
				life_ll.setVisibility(View.GONE);
				break;
			case 2:
				school_ll.setVisibility(View.VISIBLE);
				habit_ll.setVisibility(View.VISIBLE);
				pet_ll.setVisibility(View.GONE);
				motto_ll.setVisibility(View.GONE);
				life_ll.setVisibility(View.GONE);
				break;
			case 3:
				school_ll.setVisibility(View.VISIBLE);
				habit_ll.setVisibility(View.VISIBLE);
				pet_ll.setVisibility(View.VISIBLE);
				motto_ll.setVisibility(View.GONE);
				life_ll.setVisibility(View.GONE);
				break;
			case 4:
				school_ll.setVisibility(View.VISIBLE);
				habit_ll.setVisibility(View.VISIBLE);
				pet_ll.setVisibility(View.VISIBLE);
				motto_ll.setVisibility(View.VISIBLE);
				life_ll.setVisibility(View.GONE);
				break;
			case 5:
				school_ll.setVisibility(View.VISIBLE);
				habit_ll.setVisibility(View.VISIBLE);
				pet_ll.setVisibility(View.VISIBLE);
				motto_ll.setVisibility(View.VISIBLE);
				life_ll.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		// The VIP row is shown for any non-zero level; no text is set here.
		if (contact.getVipLevel() != 0) {
			vip_content.setVisibility(View.VISIBLE);
		} else {
			vip_content.setVisibility(View.GONE);
		}

		// The same three-way rule as the level label in initViews: a friend, a non-friend with a
		// stored copy in dataStore, or a non-friend without one.
		if (contact.isFriend() == true) {
			love_tv.setText(2131231519);
		} else if (dataStore.getContact(friendId) == null) {
			love_tv.setText(2131231518);
		} else if (dataStore.getContact(friendId) != null) {
			love_tv.setText(2131231520);
		} else {
			love_tv.setText(2131231518);
		}

		// This stage starts at 1, so love_ll always shows; a non-empty signature raises it to 2
		// and also shows signature_ll.
		int signatureStage = 1;
		if (!StringUtil.isEmpty(contact.getSignature())) {
			signature_tv.setText(contact.getSignature());
			signature_content.setVisibility(View.VISIBLE);
			signatureStage = 2;
		} else {
			signature_content.setVisibility(View.GONE);
		}

		switch (signatureStage) {
			case -1:
				signature_bottom_ll.setVisibility(View.GONE);
			case 0:
				love_ll.setVisibility(View.GONE);
				signature_ll.setVisibility(View.GONE);
				break;
			case 1:
				love_ll.setVisibility(View.VISIBLE);
				signature_ll.setVisibility(View.GONE);
				break;
			case 2:
				love_ll.setVisibility(View.VISIBLE);
				signature_ll.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		if (!StringUtil.isEmpty(contact.getIntroduction())) {
			introduction_tv.setText(contact.getIntroduction());
			introduction_content.setVisibility(View.VISIBLE);
		} else {
			introduction_content.setVisibility(View.GONE);
		}

		// Rebuilds the avatar strip from scratch each time. Entries with an empty URL are skipped,
		// and each kept container is added right away while its image request is still
		// outstanding.
		if (!StorageUtils.isEmpty(friendAvatars)) {
			recent_photo_content.setVisibility(View.VISIBLE);

			LinearLayout avatar_list = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(2130903440, null);
			avatar_list.removeAllViews();
			for (int i = 0; i < friendAvatars.size(); i++) {
				LinearLayout friend_avatar_container = (LinearLayout) LayoutInflater.from(
						getApplicationContext()).inflate(2130903439, null);
				ImageView friend_avatar = (ImageView) friend_avatar_container
						.findViewById(2131494149);
				// Each avatar view is tagged with its URL, and the loading listener holds the
				// container it belongs to.
				if (!TextUtils.isEmpty(((FriendAvatar) friendAvatars.get(i))
						.getUrl())) {
					friend_avatar.setTag(((FriendAvatar) friendAvatars
							.get(i)).getUrl());
					imageLoader.a(
							((FriendAvatar) friendAvatars.get(i)).getUrl(),
							new RecentAvatarLoadingListener(this, friend_avatar_container));
					avatar_list.addView(friend_avatar_container);
				}
			}
			// A HorizontalScrollView accepts only one direct child, so the old row is removed
			// before the new one is added.
			avatarList.removeAllViews();
			avatarList.addView(avatar_list);
			recentContainer.setVisibility(View.VISIBLE);
		} else {
			recentContainer.setVisibility(View.GONE);
			recent_photo_content.setVisibility(View.GONE);
		}

		// Ends as the index of the last non-empty feed section: main 0, other 1, group 2, or -1
		// when all are empty.
		int main_container_type = -1;
		if (!StorageUtils.isEmpty(feedItems)) {
			mainfeed_content.setVisibility(View.VISIBLE);
			LinearLayout main_feed_list = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(2130903188, null);
			for (int i = 0; i < feedItems.size(); i++) {
				LinearLayout feed_item = (LinearLayout) LayoutInflater.from(
						getApplicationContext()).inflate(2130903187,
						null);
				FeedModel feedItem = ((MainFeedItem) feedItems.get(i))
						.getFeed();

				ImageView feed_icon = (ImageView) feed_item
						.findViewById(2131493085);
				ImageView feed_member_icon = (ImageView) feed_item
						.findViewById(2131493331);
				TextView feed_title = (TextView) feed_item.findViewById(2131493086);

				// The member icon is tagged with the item's position as a string.
				feed_member_icon.setTag(String.valueOf(i));

				// Falls back to the cover URL when the feed has no photo URL.
				String photoUrl = feedItem.getPhotoUrl();
				if (StringUtil.isEmpty(photoUrl)) {
					photoUrl = feedItem.getCoverUrl();
				}
				imageLoader.a(photoUrl,
						feed_icon, dataStore.feedOptions);
				int level = 0;
				// An empty level counts as 0, and a non-numeric level throws
				// NumberFormatException. Level n from 1 up to levelNames.length shows levelNames[n
				// - 1], so "2" shows levelNames[1]. A level above the array length shows a single
				// space, and a negative level throws ArrayIndexOutOfBoundsException.
				if (!TextUtils.isEmpty(feedItem.getLevel())) {
					level = Integer.valueOf(feedItem.getLevel());
				}

				if (level != 0) {
					String levelText;
					if (level <= levelNames.length) {
						levelText = levelNames[level - 1];
					} else {
						levelText = " ";
					}

					feed_title.setText(String.format(
							getResources().getString(2131231783), levelText));
					feed_icon.setOnClickListener(new FeedLevelClickListener(
							FriendsInfoActivity.this, String
							.valueOf(feedItem.getLevel()), feedItem.getId()));
				} else {
					// Level 0 shows the plain title and sets the icon's click listener to null.
					feed_title.setText(feedItem.getTitle());
					feed_icon.setOnClickListener(null);
				}

				main_feed_list.addView(feed_item);
			}
			mainFeedList.removeAllViews();
			mainFeedList.addView(main_feed_list);
			mainfeed_content.setVisibility(View.VISIBLE);
			main_container_type = 0;
		} else {
			mainfeed_content.setVisibility(View.GONE);
		}

		if (!StorageUtils.isEmpty(otherItems)) {
			otherfeed_content.setVisibility(View.VISIBLE);
			LinearLayout other_feed_list = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(2130903188, null);
			for (int i = 0; i < otherItems.size(); i++) {
				LinearLayout feed_item = (LinearLayout) LayoutInflater.from(
						getApplicationContext()).inflate(2130903186,
						null);
				OtherFeedModel feedItem = ((OtherFeedItem) otherItems.get(i))
						.getFeed();

				ImageView feed_icon = (ImageView) feed_item
						.findViewById(2131493085);
				TextView feed_title = (TextView) feed_item.findViewById(2131493086);

				imageLoader.a(feedItem.getImageUrl(),
						feed_icon, dataStore.otherFeedOptions);
				feed_title.setText(feedItem.getName());
				// Each listener keeps its own feed model, so a tap opens the item it was built
				// for.
				feed_item.setOnClickListener(new OtherFeedsListener(this, feedItem,
						FriendsInfoActivity.this));
				other_feed_list.addView(feed_item);
			}
			otherFeedList.removeAllViews();
			otherFeedList.addView(other_feed_list);
			otherfeed_content.setVisibility(View.VISIBLE);
			main_container_type = 1;
		} else {
			otherfeed_content.setVisibility(View.GONE);
		}

		if (!StorageUtils.isEmpty(groupItems)) {
			group_content.setVisibility(View.VISIBLE);
			LinearLayout group_list = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(2130903188, null);
			for (int i = 0; i < groupItems.size(); i++) {
				LinearLayout group_item = (LinearLayout) LayoutInflater.from(
						getApplicationContext()).inflate(2130903185,
						null);
				GroupModel groupItem = ((GroupItem) groupItems
						.get(i)).getGroup();

				ImageView feed_icon = (ImageView) group_item
						.findViewById(2131493085);
				TextView feed_title = (TextView) group_item.findViewById(2131493086);

				imageLoader.a(groupItem.getImageUrl(),
						feed_icon, dataStore.groupOptions);
				feed_title.setText(groupItem.getName());
				group_item.setOnClickListener(new GroupListener(this, groupItem,
						FriendsInfoActivity.this));
				group_list.addView(group_item);
			}

			groupList.removeAllViews();
			groupList.addView(group_list);
			group_content.setVisibility(View.VISIBLE);

			main_container_type = 2;
		} else {
			group_content.setVisibility(View.GONE);
		}

		final LinearLayout main_feed_ll = (LinearLayout) detailView
				.findViewById(2131493490);
		main_feed_ll.setVisibility(View.VISIBLE);
		final LinearLayout other_feed_ll = (LinearLayout) detailView
				.findViewById(2131493494);
		other_feed_ll.setVisibility(View.VISIBLE);

		// Case 1 shows main_feed_ll, case 2 shows main_feed_ll and other_feed_ll, and cases 0 and
		// 1 hide other_feed_ll. contact_more is shown whenever any feed section has items.
		switch (main_container_type) {
			case -1:
				main_feed_ll.setVisibility(View.GONE);
				other_feed_ll.setVisibility(View.GONE);
				contact_more.setVisibility(View.GONE);
				break;
			case 0:
				main_feed_ll.setVisibility(View.GONE);
				other_feed_ll.setVisibility(View.GONE);
				contact_more.setVisibility(View.VISIBLE);
				break;
			case 1:
				main_feed_ll.setVisibility(View.VISIBLE);
				other_feed_ll.setVisibility(View.GONE);
				contact_more.setVisibility(View.VISIBLE);
				break;
			case 2:
				main_feed_ll.setVisibility(View.VISIBLE);
				other_feed_ll.setVisibility(View.VISIBLE);
				contact_more.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		// The personal block is hidden only when there are no recent avatars and no introduction.
		if (StorageUtils.isEmpty(friendAvatars) && StringUtil.isEmpty(contact.getIntroduction())) {
			personal_info_container.setVisibility(View.GONE);
		} else {
			personal_info_container.setVisibility(View.VISIBLE);
		}

		// Reads the province and school names written onto contact earlier in this method, so
		// values from an earlier call still count if this call did not write new ones.
		if (contact.getFriendCount() == 0 && StringUtil.isEmpty(contact.getProvinceName())
				&& StringUtil.isEmpty(contact.getSchoolName()) && StringUtil.isEmpty(contact.getSignature())) {
			base_info_container.setVisibility(View.GONE);
		} else {
			base_info_container.setVisibility(View.VISIBLE);
		}

		TextView registerTimeText = (TextView) detailView.findViewById(2131493382);
		String registerDateText = getResources().getString(2131231457);

		// The stored time is in seconds. Multiplying by the long literal 1000L gives milliseconds
		// as a long, so 2,000,000 seconds becomes 2,000,000,000 ms.
		long registerDate = contact.getRegisterTime() * 1000L;
		LogUtils.debug("registerTime", "registerTime is " + registerDate);
		Date date = new Date(registerDate);
		// Only the year is shown, formatted with the default locale and time zone.
		String registerTime = new SimpleDateFormat("yyyy").format(date);
		registerTimeText.setText(registerDateText + " " + registerTime);
		currentType = 2;

	}

	/**
	 * Rebuilds only the main-feed, other-feed and group strips and their dividers inside
	 * detailView. It does not touch the adapter, the footers or the profile sections. The section
	 * rules repeat the ones in showInfoTab, so a change to either copy needs the same change in
	 * the other. It also sets currentType to 2.
	 */
	public void refreshFeedLists() {

		HorizontalScrollView mainFeedList = (HorizontalScrollView) detailView
				.findViewById(2131493489);
		HorizontalScrollView otherFeedList = (HorizontalScrollView) detailView
				.findViewById(2131493493);
		HorizontalScrollView groupList = (HorizontalScrollView) detailView
				.findViewById(2131493066);

		RelativeLayout mainfeed_content = (RelativeLayout) detailView.findViewById(2131493487);
		RelativeLayout otherfeed_content = (RelativeLayout) detailView.findViewById(2131493491);
		RelativeLayout group_content = (RelativeLayout) detailView.findViewById(2131493495);
		LinearLayout contact_more = (LinearLayout) detailView.findViewById(2131493497);
		contact_more.setVisibility(View.GONE);

		int main_container_type;
		if (!StorageUtils.isEmpty(feedItems)) {
			mainfeed_content.setVisibility(View.VISIBLE);
			LinearLayout main_feed_list = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(2130903188, null);
			for (int i = 0; i < feedItems.size(); i++) {
				LinearLayout feed_item = (LinearLayout) LayoutInflater.from(
						getApplicationContext()).inflate(2130903187,
						null);
				FeedModel feedItem = ((MainFeedItem) feedItems.get(i))
						.getFeed();

				ImageView feed_icon = (ImageView) feed_item
						.findViewById(2131493085);
				ImageView feed_member_icon = (ImageView) feed_item
						.findViewById(2131493331);
				TextView feed_title = (TextView) feed_item.findViewById(2131493086);

				feed_member_icon.setTag(String.valueOf(i));

				String photoUrl = feedItem.getPhotoUrl();
				if (StringUtil.isEmpty(photoUrl)) {
					photoUrl = feedItem.getCoverUrl();
				}
				imageLoader.a(photoUrl,
						feed_icon, dataStore.feedOptions);
				int level = 0;
				if (!TextUtils.isEmpty(feedItem.getLevel())) {
					level = Integer.valueOf(feedItem.getLevel());
				}

				if (level != 0) {
					String levelText;
					if (level <= levelNames.length) {
						levelText = levelNames[level - 1];
					} else {
						levelText = " ";
					}

					feed_title.setText(String.format(
							getResources().getString(2131231783), levelText));
					feed_icon.setOnClickListener(new FeedLevelClickListener(
							FriendsInfoActivity.this, String
							.valueOf(feedItem.getLevel()), feedItem.getId()));
				} else {
					feed_title.setText(feedItem.getTitle());
					feed_icon.setOnClickListener(null);
				}

				main_feed_list.addView(feed_item);
			}
			mainFeedList.removeAllViews();
			mainFeedList.addView(main_feed_list);
			mainfeed_content.setVisibility(View.VISIBLE);
			main_container_type = 0;
		} else {
			mainfeed_content.setVisibility(View.GONE);
			// Starts at -1 only when the main feed is empty; a later non-empty section overwrites
			// it, as in showInfoTab.
			main_container_type = -1;
		}

		if (!StorageUtils.isEmpty(otherItems)) {
			otherfeed_content.setVisibility(View.VISIBLE);
			LinearLayout other_feed_list = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(2130903188, null);
			for (int i = 0; i < otherItems.size(); i++) {
				LinearLayout feed_item = (LinearLayout) LayoutInflater.from(
						getApplicationContext()).inflate(2130903186,
						null);
				OtherFeedModel feedItem = ((OtherFeedItem) otherItems.get(i))
						.getFeed();

				ImageView feed_icon = (ImageView) feed_item
						.findViewById(2131493085);
				TextView feed_title = (TextView) feed_item.findViewById(2131493086);

				imageLoader.a(feedItem.getImageUrl(),
						feed_icon, dataStore.otherFeedOptions);
				feed_title.setText(feedItem.getName());
				feed_item.setOnClickListener(new OtherFeedsListener(this, feedItem,
						FriendsInfoActivity.this));
				other_feed_list.addView(feed_item);
			}
			otherFeedList.removeAllViews();
			otherFeedList.addView(other_feed_list);
			otherfeed_content.setVisibility(View.VISIBLE);
			main_container_type = 1;
		} else {
			otherfeed_content.setVisibility(View.GONE);
		}

		if (!StorageUtils.isEmpty(groupItems)) {
			group_content.setVisibility(View.VISIBLE);
			LinearLayout group_list = (LinearLayout) LayoutInflater.from(
					getApplicationContext()).inflate(2130903188, null);
			for (int i = 0; i < groupItems.size(); i++) {
				LinearLayout group_item = (LinearLayout) LayoutInflater.from(
						getApplicationContext()).inflate(2130903185,
						null);
				GroupModel groupItem = ((GroupItem) groupItems
						.get(i)).getGroup();

				ImageView feed_icon = (ImageView) group_item
						.findViewById(2131493085);
				TextView feed_title = (TextView) group_item.findViewById(2131493086);

				imageLoader.a(groupItem.getImageUrl(),
						feed_icon, dataStore.groupOptions);
				feed_title.setText(groupItem.getName());
				group_item.setOnClickListener(new GroupListener(this, groupItem,
						FriendsInfoActivity.this));
				group_list.addView(group_item);
			}

			groupList.removeAllViews();
			groupList.addView(group_list);
			group_content.setVisibility(View.VISIBLE);

			main_container_type = 2;
		} else {
			group_content.setVisibility(View.GONE);
		}

		final LinearLayout main_feed_ll = (LinearLayout) detailView
				.findViewById(2131493490);
		main_feed_ll.setVisibility(View.VISIBLE);
		final LinearLayout other_feed_ll = (LinearLayout) detailView
				.findViewById(2131493494);
		other_feed_ll.setVisibility(View.VISIBLE);

		switch (main_container_type) {
			case -1:
				main_feed_ll.setVisibility(View.GONE);
				other_feed_ll.setVisibility(View.GONE);
				contact_more.setVisibility(View.GONE);
				break;
			case 0:
				main_feed_ll.setVisibility(View.GONE);
				other_feed_ll.setVisibility(View.GONE);
				contact_more.setVisibility(View.VISIBLE);
				break;
			case 1:
				main_feed_ll.setVisibility(View.VISIBLE);
				other_feed_ll.setVisibility(View.GONE);
				contact_more.setVisibility(View.VISIBLE);
				break;
			case 2:
				main_feed_ll.setVisibility(View.VISIBLE);
				other_feed_ll.setVisibility(View.VISIBLE);
				contact_more.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		currentType = 2;
	}

	/**
	 * Swaps the tab styling, then removes detailView and the end footer. initEndFooter adds the
	 * end footer back only if no other footer, such as the load-more footer, is still attached.
	 * currentType becomes 1 before the ScrollTask starts.
	 */
	public void showFeedTab() {
		tabFeed.setTextColor(getResources().getColor(2131099804));
		tabFeed.setCompoundDrawablesWithIntrinsicBounds(2130838266, 0, 0, 0);
		tabInfo.setTextColor(getResources().getColor(2131099657));
		tabInfo.setCompoundDrawablesWithIntrinsicBounds(2130838267, 0, 0, 0);
		tabFeed.setShadowLayer(0, 0, 0, 0);
		tabInfo.setShadowLayer(1, 0, 1, getResources().getColor(2131099804));
		listView.removeFooterView(detailView);
		listView.removeFooterView(endFooter);
		initEndFooter();
		currentType = 1;
		new ScrollTask(this).execute();
	}

	/**
	 * Finds the row whose tag equals the adapter's selected id, boxed as a Long, and hides it if
	 * it is visible. Returning true tells the caller that a tip was closed.
	 */
	public boolean hideFloatingTip() {
		if (adapter != null) {
			long id = adapter.getSelectedId();
			LinearLayout floatView = (LinearLayout) listView.findViewWithTag(id);
			if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
				floatView.setVisibility(View.GONE);
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the loadMoreButton and loadingFooter fields, so initLoadMore must have run before this
	 * is called.
	 */
	public void showLoadMoreButton() {
		loadMoreButton.setBackgroundResource(2130839240);
		loadMoreButton.setVisibility(View.VISIBLE);
		loadingFooter.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// levelNames, dataStore and clickHandler must be set before initViews and showInfoTab,
		// which read them.
		setContentView(2130903181);

		levelNames = getResources().getStringArray(2131427333);

		dataStore = AppApplication.getInstance(this).getDataStore();

		clickHandler = new InfoClickListener(this);
		// The intent must carry extras with a Serializable "contact"; a missing "id" reads as 0.
		final Bundle extras = getIntent().getExtras();
		contact = (Contact) extras.getSerializable("contact");
		friendId = extras.getInt("id");

		// When dataStore holds a contact for friendId, it replaces the one passed in the intent. A
		// status of 2 shows a long toast, and contactId is set only on this path, otherwise it
		// stays 0.
		if (dataStore.getContact(friendId) != null) {
			contact = dataStore.getContact(friendId);
			if (contact == null) {
				finish();
				return;
			}
			if (contact.getStatus() == 2) {
				Toast.makeText(FriendsInfoActivity.this, 2131231841,
						Toast.LENGTH_LONG).show();
			}
			contactId = contact.getId();
		}

		// The list and its listeners are set up before initHeader and initViews, which add the
		// header and adapter to it.
		listView = (SelfDefineListView) findViewById(2131492911);
		com.a.a.b.f.c listener = new com.a.a.b.f.c(
			com.a.a.b.f_2.a(), false, true,
			new ScrollListener(this));
		listView.setOnScrollListener(listener);
		listView.setOnListViewTouchListener(this);

		footerBar = (LinearLayout) findViewById(2131493401);
		detailView = (RelativeLayout) LayoutInflater.from(FriendsInfoActivity.this).inflate(
				2130903184, null);

		bottomBar = (RelativeLayout) findViewById(2131492912);
		leftText = (TextView) findViewById(2131492913);
		rightText = (TextView) findViewById(2131493402);
		headerView = (RelativeLayout) LayoutInflater.from(FriendsInfoActivity.this).inflate(
				2130903182, null);
		avatar = (ImageView) headerView.findViewById(2131493404);

		imageLoader.a("drawable://2130838836",
				avatar, dataStore.avatarOptions);
		// Header, header contents and info tab must be built in this order: each step uses views
		// or the adapter set up by the one before.
		initHeader();
		initViews();
		showInfoTab();
		bottomLeft.setOnClickListener(clickHandler);
		footerAction.setOnClickListener(clickHandler);
		// The background load starts only when the network is available; otherwise the screen
		// shows only the intent or stored data.
		if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
			new FriendInfoLoadTask(dataHandler,getApplicationContext()).execute(friendId);
		}
	}

	/**
	 * Clears the avatar and cover drawables and backgrounds before super.onDestroy. System.gc only
	 * asks the runtime for a collection and does not force one.
	 */
	@Override
	protected void onDestroy() {

		if (contact != null && imageLoader != null) {
			com.a.a.c.f.a(Contact.buildImageUrl(contact.getAvatarKey()), imageLoader.c());
		}

		if (avatar != null) {
			avatar.setImageResource(0);
			avatar.setBackgroundResource(0);
		}

		if (coverImage != null) {
			coverImage.setImageResource(0);
			coverImage.setBackgroundResource(0);
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean k = true;
		// Any back event other than ACTION_UP finishes the activity with a custom transition and
		// returns true to consume it. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {

			finish();
			// The transition has to be set immediately after finish to replace the default exit
			// animation.
			overridePendingTransition(2130968605, 2130968606);
		} else {
			k = super.onKeyDown(keyCode, event);
		}

		return k;
	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		// Both times are whole seconds. openTime is set when the activity object is created, so
		// each resume reports the time since creation rather than since the last resume: created
		// at second 1000 and resumed at 1030, it reports 30.
		final int nowTime = (int) (System.currentTimeMillis() / 1000);
		StatisticsUtil.report(getApplicationContext(), 7, nowTime - openTime, openTime, nowTime, 0,
				friendId,0);
		super.onResume();
	}

	RelativeLayout rowFirst;
	RelativeLayout rowSecond;

	// 详细信息
	private TextView tabInfo;
	// 动态
	private TextView tabFeed;

	// 加载更多按钮
	Button loadMoreButton;
	protected RelativeLayout headerView;
	protected RelativeLayout detailView;
	RelativeLayout endFooter;
	/**
	 * Shared by both tabs; the header stays at position 0 while the footers and adapter change.
	 */
	SelfDefineListView listView;
	RelativeLayout bottomBar;
	FriendsAdapter adapter;

	/**
	 * Raw lists whose items are cast to GroupItem, OtherFeedItem, FriendAvatar and MainFeedItem
	 * when the info tab is built; a null or empty list hides its section.
	 */
	ArrayList groupItems;
	ArrayList otherItems;
	ArrayList friendAvatars;
	ArrayList feedItems;

	// 加载更多
	LinearLayout loadMoreFooter;
	LinearLayout loadingFooter;
	int counter;
	CommonHelper helper;
	String title;
	EntryLoader entryLoader;

	/**
	 * Read by almost every method here. showInfoTab also writes the province name, school name and
	 * badge onto it.
	 */
	protected Contact contact;
	ConfirmDialog confirmDialog;

	ProfilePresenter presenter;
	protected TextView rightText;
	private LinearLayout permissionLayout;

	private ImageView avatar;

	protected ImageView levelIcon;
	protected TextView levelText;
	protected AppDataStore dataStore = null;
	/**
	 * Comes from the "id" extra and is the key for dataStore lookups and the statistics report.
	 */
	protected int friendId = 0;
	protected long contactId;

	/**
	 * Seconds at construction, used by onResume to work out how long the screen has been open.
	 */
	private int openTime = (int) (System.currentTimeMillis() / 1000L);
	private String[] levelNames;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Set once in initViews and used only for the header's distance text.
	 */
	private ContactEvent location;
	private InfoClickListener clickHandler;
	private TextView nameText;
	private ImageView coverImage;
	private ImageView genderIcon;
	protected boolean initialized = false;
	/**
	 * Its size sets the limits that decide when onListTouch shows its toast.
	 */
	List listItems = new ArrayList<>();
	boolean isLoading = false;
	private TextView leftText;
	private LinearLayout bottomLeft;
	private LinearLayout footerAction;
	private LinearLayout footerBar;

	private final int typeA = 1;
	private final int typeB = 2;
	/**
	 * 2 while the info tab is showing and 1 while the feed tab is showing.
	 */
	int currentType = 2;

	private Handler refreshHandler = new InfoRefreshHandler(this);
	/**
	 * Controls whether loadAvatar draws the default avatar for a contact with no avatar key.
	 */
	boolean showPlaceholder = false;
	private Handler dataHandler = new InfoDataHandler(this);
	protected Handler uiHandler = new InfoUiHandler(this);

}
