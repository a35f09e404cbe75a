/*
 * Lets the user pick a point of interest near the device's stored location and returns it to the
 * calling activity. onCreate reads the location and starts a browse with no keyword; typing,
 * clearing or scrolling near the end calls searchPois. searchPois builds either a foursquare or a
 * HERE URL and sends it asynchronously; PoiSearchCallback hands the reply to handleResponse or
 * onRequestFailed. handleResponse parses the JSON into PoiItem objects, sorts them and stores them
 * in poiItems, then posts a message to resultHandler so the adapter is refreshed. The shared
 * fields nextPageUrl, requestPending, searchQuery and selectedIndex carry the paging state between
 * these steps.
 */
package com.mirilia.views.activities.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.PoiItem;
import com.mirilia.model.feed.PoiItemComparator;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.adapters.PoiItemAdapter;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches POIs near the current location and returns the picked one.
 */

public class PoiSearchActivity extends MangerActivity {
	private final String categoryFilter = "餐饮服务|购物服务|生活服务住宿服务|风景名胜|商务住宅|政府机构及社会团体地名地址信息|公共设施|公司企业";
	private TextView backButton;
	EditText searchInput;
	LinearLayout progressLayout;
	TextView clearButton;
	ListView resultList;
	int resultOffset = 0;
	/**
	 * Backing list for poiAdapter: a first-page response replaces it with a new list, while a
	 * next-page response appends to it.
	 */
	List<PoiItem> poiItems = new ArrayList<PoiItem>();
	private TextView cancelButton;
	/** 定位服务 */
	private LocationDBService locationProvider;
	/**
	 * Holds the device position with the latitude in getTitle() and the longitude in getUrl(),
	 * both as decimal strings; searchPois parses them, so a non-numeric value would throw
	 * NumberFormatException there.
	 */
	private FeedLink currentLocation;

	PoiItemAdapter poiAdapter;
	/**
	 * List position that resultHandler scrolls to after new results arrive: the scroll listener
	 * sets it to the old item count before paging, and a first-page response resets it to 0.
	 */
	int selectedIndex;
	private AddressBookDoc addressBookDoc;
	/**
	 * Set in onResume so that onPause can record how long the screen stayed in front.
	 */
	private long resumeTimeMillis;
	private final int modeNearby = 1;
	private final int modeSearch = 2;
	private final int modeExplore = 3;

	/**
	 * Latest text from the search box; paging (resultHandler message 3) reuses it, and
	 * handleResponse uses its emptiness to choose between the two foursquare reply layouts.
	 */
	String searchQuery = "";

	private ArrayBlockingQueue<Integer> taskQueue = new ArrayBlockingQueue<Integer>(1);

	/** HERE REST API */
	private String hereBaseUrl;
	/**
	 * These pieces are joined in searchPois with a bounding box, an optional encoded keyword and
	 * the credentials to form HERE request URLs.
	 */
	private final String hereSearchPath = "search?in=";
	private final String hereQueryParam = "&q=";
	private final String hereExplorePath = "explore?in=";

	private final String hereCategories = "&cat=restaurant,eat-drink,coffee-tea,natural-geographical,administrative-areas-buildings,amusement-holiday-park,leisure-outdoor,facilities,business-services,police-emergency,shopping,kiosk-convenience-store,accommodation,transport,sights-museums,going-out";
	/**
	 * Appended to every HERE URL that searchPois builds and stripped out again before that URL is
	 * logged.
	 */
	private final String hereCredentials = "&app_id=YOUR_APP_ID&app_code=YOUR_APP_CODE";

	/**
	 * Next-page URL taken from the last HERE reply, or empty when that reply had none; only HERE
	 * replies set it, so paging stops once it is empty.
	 */
	String nextPageUrl = "";

	/** UI Handler related definitions */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 1 and 2 show or hide clearButton; codes 4 and 5 show or hide the progress
			// layout around network requests.
			switch (msg.what) {
				case 1: {
					clearButton.setVisibility(View.VISIBLE);
				}
				break;
				case 2: {
					clearButton.setVisibility(View.GONE);
				}
				break;
				case 4:
				{
					progressLayout.setVisibility(View.VISIBLE);
				}
				break;
				case 5:
				{
					progressLayout.setVisibility(View.GONE);
				}
				break;
				default:
					break;
			}
		}
	};
	/**
	 * Code 1 pushes poiItems into the adapter and restores selectedIndex, code 2 empties the
	 * adapter, and code 3 asks for the next page of the current search.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1: {
					poiAdapter.setItems(poiItems);
					resultList.setSelection(selectedIndex);
				}
				break;
				case 2: {
					poiAdapter.clearItems();
				}
				break;
				case 3:
				{
					// Paging is skipped when no next-page URL is known, so scrolling to the end of
					// a final page sends no request.
					if (!TextUtil.isEmpty(nextPageUrl))
						searchPois(nextPageUrl, searchQuery.trim(), searchNearby);
				}
				default:
					break;
			}
		}
	};

	/**
	 * True only while a next-page request is in flight; searchPois refuses further next-page loads
	 * until a reply or failure clears it, while fresh searches are never blocked.
	 */
	private boolean requestPending = false;

	/** Flag used to choose between foursquare (true) and HERE (false) */
	boolean searchNearby = true;

	private String foursquareBaseUrl;
	private final String foursquareSearchPath = "search?";
	private final String foursquareExplorePath = "explore?";
	private final String foursquareLatLngParam = "ll=";
	private final String foursquareVersionParam = "&v=";
	private final String foursquareQueryParam = "&query=";
	/**
	 * Fixed tail of every foursquare URL: it carries the client credentials, asks for up to 50
	 * results within a 20000 metre radius, and is stripped from logged URLs.
	 */
	private final String foursquareClientParam = "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&limit=50&radius=20000";

	/** hide soft keyboard while scrolling result */
	final void hideKeyboard(IBinder windowToken) {
		// A view that is not attached to a window yields a null token, in which case there is
		// nothing to hide.
		if (windowToken != null) {
			InputMethodManager mgr = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(windowToken,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	void onRequestFailed(Request request, IOException e) {
		// Hides the progress layout and clears the pending flag so that a later next-page load can
		// be tried again.
		uiHandler.sendEmptyMessage(5);
		requestPending = false;
	}

	final void handleResponse(Response response, boolean forSquare, double latitude, double longitude, String urlNext) throws IOException {
		// The spinner is hidden first so that it also goes away when the reply is null or cannot
		// be parsed.
		uiHandler.sendEmptyMessage(5);
		if (response != null) {
			AppLog.verbose("get_Response", "getData onResponse" + response.body().toString());
			requestPending = false;
			// Only a successful reply is read and parsed; otherwise the body is closed unread and
			// the current list stays as it is.
			if (response.isSuccessful()) {
				// The body is read exactly once here; the log line above prints the body object,
				// not its content.
				final String responseText = response.body().string();
				try {
					JSONObject mJSON = new JSONObject(responseText);
					AppLog.verbose("get_Response", "getData mJSON" + mJSON.toString());
					ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
					// forSquare mirrors the flag passed to searchPois, so the parser always
					// matches the service that was asked.
					if (!forSquare) {
						/** Parse response from here rest api */
						if (JsonRequestUtils.hasValue(mJSON, "results"))
							mJSON = mJSON.getJSONObject("results");
						// Records the HERE next-page link for the scroll listener; a reply without
						// one sets it to empty, which ends paging.
						if (JsonRequestUtils.hasValue(mJSON, "next")) {
							nextPageUrl = mJSON.getString("next");
							AppLog.verbose("get_Response", "getData urlNextPage="
									+ nextPageUrl);
						} else {
							nextPageUrl = "";
						}
						if (JsonRequestUtils.hasValue(mJSON, "items")) {
							JSONArray locationArray = mJSON
									.getJSONArray("items");
							if (locationArray != null
									&& locationArray.length() > 0) {
								for (int i = 0; i < locationArray
										.length(); i++) {
									JSONObject description = locationArray
											.getJSONObject(i);
									String title = "";
									// Items without a distance default to 100 metres, so they
									// still take part in the sort below.
									int distance = 100;
									if (JsonRequestUtils.hasValue(description, "title")) {
										title = description
												.getString("title");
										AppLog.verbose(
												"get_Response",
												"getData title="
														+ title);
									}
									if (JsonRequestUtils.hasValue(description, "distance")) {
										distance = description.getInt("distance");
										AppLog.verbose(
												"get_Response",
												"getData distance=" + distance);
									}
									String vicinity = "";
									String sub = "";
									if (JsonRequestUtils.hasValue(description, "vicinity")) {
										sub = description
												.getString("vicinity");
										// For a vicinity of "Main St<br/>City", vicinity becomes
										// "Main St  City" and sub keeps just "Main St".
										vicinity = sub.replace("<br/>",
												"  ");
										if (sub.contains("<br/>"))
											sub = sub
													.substring(
															0,
															sub.indexOf("<br/>"));
										AppLog.verbose(
												"get_Response",
												"getData vicinity="
														+ vicinity
														+ "\nsub=" + sub);
									}
									// The search origin is used as a fallback position when an
									// item carries no position array.
									double lat = latitude;
									double lon = longitude;
									if (JsonRequestUtils.hasValue(description, "position")) {
										JSONArray position = description
												.getJSONArray("position");
										if (position != null) {
											// HERE sends a position as a two-element array ordered
											// latitude then longitude.
											lat = position.getDouble(0);
											lon = position.getDouble(1);
											AppLog.verbose("get_Response",
													"getData lat=" + lat
															+ "\nlon="
															+ lon);
										}
									}
									// The title fills both the first and the third constructor
									// argument.
									PoiItem poi = new PoiItem(title,
											new LatLng(lat, lon), title, vicinity);
									poi.setDistance(distance);
									pois.add(poi);
									AppLog.verbose("get_Response",
											"getData PoiItem Title=" + poi.getTitle()
													+ "\nvicinity=" + poi.getVicinity());
								}
							}
						}

					} else {
						/** Handle response from foursquare api */
						if (TextUtil.isEmpty(searchQuery)) {
							// With no keyword searchPois used the explore endpoint, whose venues
							// are nested as response.groups[].items[].venue.
							if (JsonRequestUtils.hasValue(mJSON, "response")) {
								mJSON = mJSON.getJSONObject("response");
								if (JsonRequestUtils.hasValue(mJSON, "groups")) {
									JSONArray groups = mJSON.getJSONArray("groups");
									if (groups != null && groups.length() > 0) {
										JSONObject groupItem = null;
										JSONArray items = null;
										for (int i = 0; i < groups.length(); i++) {
											groupItem = groups.getJSONObject(i);
											if (JsonRequestUtils.hasValue(groupItem, "items")) {
												items = groupItem.getJSONArray("items");
												if (items != null && items.length() > 0) {
													JSONObject currentUnit = null;
													for (int j = 0; j < items.length(); j++) {

														currentUnit = items.getJSONObject(j);
														if (JsonRequestUtils.hasValue(currentUnit, "venue"))
															parseVenue(currentUnit.getJSONObject("venue"), pois);
													}
												}
											}
										}
									}
								}
							}
						} else {
							// With a keyword searchPois used the search endpoint, which lists
							// venues directly under response.venues.
							if (JsonRequestUtils.hasValue(mJSON, "response")) {
								mJSON = mJSON.getJSONObject("response");
								if (JsonRequestUtils.hasValue(mJSON, "venues")) {
									JSONArray venues = mJSON.getJSONArray("venues");
									if (venues != null && venues.length() > 0) {
										JSONObject venueItem = null;
										for (int i = 0; i < venues.length(); i++) {
											venueItem = venues.getJSONObject(i);
											parseVenue(venueItem, pois);
										}
									}
								}
							}
						}
					}
					// An empty or fully unparsable page changes nothing, so the list keeps showing
					// the previous results.
					if (!AppUtils.isCollectionEmpty(pois)) {
						PoiItemComparator distcomparator = new PoiItemComparator();
						List<PoiItem> sortedArray = new ArrayList<PoiItem>(pois);
						// Each page is sorted on its own with PoiItemComparator, so after
						// appending, the combined list is ordered only within each page.
						Collections.sort(sortedArray, distcomparator);
						pois = (ArrayList<PoiItem>) sortedArray;
						for (int i = 0; i < pois.size(); i++) {
							AppLog.verbose(
									"get_Response",
									"getData PoiItem distance = "
											+ pois.get(i).getDistance());
						}

						// An empty urlNext marks a first page, which replaces the list and resets
						// the scroll target; a next-page reply is appended instead.
						if (TextUtil.isEmpty(urlNext)) {
							poiItems = pois;
							resultHandler
									.sendEmptyMessage(1);
							selectedIndex = 0;
						} else {
							// This adds to the same list the adapter holds, and message 1 then
							// hands it back to the adapter and scrolls to selectedIndex.
							poiItems.addAll(pois);
							resultHandler
									.sendEmptyMessage(1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Closing releases the connection for replies that are never read.
				response.body().close();
			}
		}
	}

	/**
	 * Search POIs around the current location, or load the next page from urlNext.
     */
	final void searchPois(String urlNext, String query, boolean forSquare) {
		// With no stored location there is nothing to search around, so a toast is shown and no
		// request is sent.
		if (currentLocation == null) {
			ToastUtil.showToast(this, "定位失败");
			return;
		}
		// Fresh searches always go through; a next-page load is dropped while another one is still
		// pending.
		if (TextUtil.isEmpty(urlNext) || !requestPending) {
			double latitude = Double.valueOf(currentLocation.getTitle());
			double longitude = Double.valueOf(currentLocation.getUrl());
			// Box of about 0.005 degrees on each side, ordered west,south,east,north; for latitude
			// 31.2 and longitude 121.4 it reads roughly 121.395,31.195,121.405,31.205.
			String bb = new StringBuilder()
					.append(longitude - 0.005)
					.append(",")
					.append(latitude - 0.005)
					.append(",")
					.append(longitude + 0.005)
					.append(",")
					.append(latitude + 0.005)
					.toString();
			String url = "";
			if (TextUtil.isEmpty(urlNext)) {
				if (TextUtil.isEmpty(query)) {
					if (forSquare) {
						SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
						// Explore URL: ll=latitude,longitude followed by v= and the current date
						// as eight digits (year, month, day), then the fixed client tail.
						url = foursquareBaseUrl + foursquareExplorePath + foursquareLatLngParam + latitude + "," + longitude + foursquareVersionParam + sf.format(new Date()) + foursquareClientParam;
					} else {
						// HERE explore request restricted to the bounding box and the category
						// list, with no keyword.
						url = hereBaseUrl + hereExplorePath + bb + hereCategories + hereCredentials;
					}
				} else {
					// the keyword goes into the query string, so it must be encoded
					String encodedQuery;
					try {
						encodedQuery = URLEncoder.encode(query, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						encodedQuery = query;
					}
					if (forSquare) {
						SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
						url = foursquareBaseUrl + foursquareSearchPath + foursquareLatLngParam + latitude + "," + longitude + foursquareVersionParam + sf.format(new Date()) + foursquareQueryParam + encodedQuery + foursquareClientParam;
					} else {
						// HERE keyword search inside the same bounding box; unlike explore it
						// sends no category filter.
						url = hereBaseUrl + hereSearchPath + bb + hereQueryParam + encodedQuery + hereCredentials;
					}
				}
			} else {
				// Only next-page loads set the pending flag, and the stored next URL is sent as it
				// stands.
				requestPending = true;
				url = urlNext;
			}
			// Both credential strings are removed so that the log shows the URL without them.
			AppLog.verbose("get_Response", "getData url" + url.replace(foursquareClientParam, "").replace(hereCredentials, ""));
			// The callback is given the origin and urlNext so that handleResponse can fill in
			// missing positions and decide whether to replace or append.
			HttpHelper.sendAsyncJsonRequest(url, new PoiSearchCallback(this, forSquare, latitude, longitude, urlNext));
			// The progress layout is shown only when a request is actually sent, and
			// handleResponse or onRequestFailed hides it again.
			uiHandler.sendEmptyMessage(4);
		}
	}

	private void parseVenue(JSONObject mJSON, ArrayList<PoiItem> pois) throws JSONException {
		String title = "";
		String vicinity = "";
		// Missing coordinates or distance stay 0, so such a venue is placed at 0,0 with distance
		// 0.
		double lat = 0;
		double lon = 0;
		int distance = 0;
		String location = "";
		String state = "";
		JSONObject locationObject = null;
		if (JsonRequestUtils.hasValue(mJSON, "name")) {
			title = mJSON.getString("name");
			AppLog.verbose("get_Response",
					"getData fourSquare title="
							+ title);
		}
		if (JsonRequestUtils.hasValue(mJSON, "location")) {
			locationObject = mJSON.getJSONObject("location");
			if (JsonRequestUtils.hasValue(locationObject, "lat")) {
				lat = locationObject.getDouble("lat");
				AppLog.verbose("get_Response",
						"getData fourSquare lat="
								+ lat);
			}
			if (JsonRequestUtils.hasValue(locationObject, "lng")) {
				lon = locationObject.getDouble("lng");
				AppLog.verbose("get_Response",
						"getData fourSquare lng="
								+ lon);
			}
			if (JsonRequestUtils.hasValue(locationObject,
					"distance")) {
				distance = locationObject
						.getInt("distance");
				AppLog.verbose(
						"get_Response",
						"getData fourSquare distance="
								+ distance);
			}
			if (JsonRequestUtils.hasValue(locationObject,
					"city")) {
				location = locationObject
						.getString("city");
				AppLog.verbose(
						"get_Response",
						"getData fourSquare city="
								+ location);
			}
			if (JsonRequestUtils.hasValue(locationObject,
					"state")) {
				state = locationObject
						.getString("state");
				AppLog.verbose(
						"get_Response",
						"getData fourSquare state="
								+ state);
			}
			if (JsonRequestUtils.hasValue(locationObject,
					"country")) {
				AppLog.verbose(
						"get_Response",
						"getData fourSquare country="
										+ locationObject
												.getString("country"));
			}
			// A street address is preferred; otherwise the first line of formattedAddress is used,
			// and with neither the vicinity stays empty.
			if (JsonRequestUtils.hasValue(locationObject, "address")) {
				vicinity = locationObject
						.getString("address");
				AppLog.verbose(
						"get_Response",
						"getData fourSquare address="
															+ vicinity);
			} else if (JsonRequestUtils.hasValue(locationObject, "formattedAddress")) {
				JSONArray addresses = locationObject.getJSONArray("formattedAddress");
				if (addresses != null && addresses.length() > 0) {
					vicinity = addresses.getString(0);
					AppLog.verbose(
							"get_Response",
							"getData fourSquare formattedAddress ="
																+ vicinity);
				}
			}
		}
		// City and state go into the item, while the country above is only logged.
		PoiItem poi = new PoiItem(title,
				new LatLng(lat, lon), title, vicinity);
		poi.setDistance(distance);
		poi.setCity(location);
		poi.setState(state);
		pois.add(poi);
		AppLog.verbose("get_Response",
				"getData PoiItem fourSquare Title="
						+ poi.getTitle()
																		+ "\nvicinity=" + poi.getVicinity());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.poisearchscreen);
		// Both service base URLs come from string resources and must be read before any call to
		// searchPois.
		hereBaseUrl = getString(R.string.places_here_url);
		foursquareBaseUrl = getString(R.string.places_foursquare_url);
		backButton = (TextView) findViewById(R.id.poi_back_button);
		searchInput = (EditText) findViewById(R.id.seach_input);
		progressLayout = (LinearLayout) findViewById(R.id.activity_progress);
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();

		// 设置HitnText
		Drawable d = getResources().getDrawable(R.drawable.ic_search);
		// The drawable needs bounds set before an ImageSpan can draw it.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

		String searchOhohoo = getResources()
				.getString(R.string.search_enter_poi_keyword);

		String str = " 1 " + searchOhohoo;
		SpannableString s = new SpannableString(str);
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

		// The span covers index 1 up to 2, so in the hint " 1 keyword" only the "1" is drawn as
		// the search icon, with a space on each side.
		s.setSpan(span, 1, " 1 ".length() - 1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		searchInput.setHint(s);

		cancelButton = (TextView) findViewById(R.id.clear_poi);
		clearButton = (TextView) findViewById(R.id.poi_cancel_serach);

		resultList = (ListView) findViewById(R.id.search_poi_result);

		resultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The tapped item is put into the result intent under "poiItem", which the cancel
				// button also uses.
				PoiItem selectedPoi = (PoiItem) parent.getAdapter().getItem(
						position);
				Intent poiItemIntent = new Intent();
				poiItemIntent.putExtra("poiItem", selectedPoi);
				// The cancel button also returns RESULT_OK but with a
				// null poiItem, so callers tell the two apart by the extra.
				setResult(RESULT_OK, poiItemIntent);
				finish();
			}
		});
		resultList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				AppLog.debug("free", "firstVisibleItem+visibleItemCount "
						+ (firstVisibleItem + visibleItemCount));

				// Fires when the last visible row is within two of the end; for example first 10,
				// visible 8 and total 20 gives 10 + 8 + 2 = 20, which triggers a page load.
				if (firstVisibleItem + visibleItemCount + 2 >= totalItemCount) {
					// After the appended page arrives, the list scrolls to the first new row.
					selectedIndex = totalItemCount;
					resultHandler.sendEmptyMessage(3);
					AppLog.debug("free", "NEXT_RESULT  " + totalItemCount);
				}
			}
		});
		resultList.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v.getWindowToken());
				// Returning false lets the list still scroll and handle clicks after the keyboard
				// is hidden.
				return false;
			}
		});

		locationProvider = LocationDBService
				.getInstance(getApplicationContext());
		// Location is read once here, so moving while the screen is open does not change the
		// search area.
		currentLocation = locationProvider.getLocation();

		poiAdapter = new PoiItemAdapter(this, poiItems);
		String query = getIntent().getStringExtra("selectStr");
		poiAdapter.setKeyword(query);

		resultList.setAdapter(poiAdapter);
		// Without a location the initial browse is skipped, which avoids the failure toast on
		// opening the screen.
		if (currentLocation != null)
			searchPois("", "",searchNearby);
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Setting the text also fires the watcher below, which on empty text hides this
				// button and starts a browse with no keyword.
				searchInput.setText("");
				searchPois("", "",searchNearby);
				clearButton.setVisibility(View.GONE);

			}

		});

		searchInput.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			public void afterTextChanged(Editable s) {
				searchQuery = s.toString();
				// Emptied text hides the clear button and falls back to the nearby browse with no
				// keyword.
				if (searchInput.getText().toString().equals("")) {
					Message _msg = uiHandler.obtainMessage();
					_msg.what = 2;
					uiHandler.sendMessage(_msg);
					searchPois("","",searchNearby);
				} else {
					// Any non-empty text starts a fresh keyword search, so each keystroke sends a
					// new first-page request.
					resultOffset = 0;
					searchQuery = searchInput.getText().toString();
					if (!TextUtil.isEmpty(searchQuery))
						searchPois("",searchQuery,searchNearby);
					Message _msg = uiHandler.obtainMessage();
					_msg.what = 1;
					uiHandler.sendMessage(_msg);
				}
			}

		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_pull_in_up,
						R.anim.activity_pull_out_down);

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cancelIntent = new Intent();
				cancelIntent.putExtra("poiItem", (Parcelable) null);
				setResult(RESULT_OK, cancelIntent);
				finish();
				overridePendingTransition(R.anim.activity_pull_in_up,
						R.anim.activity_pull_out_down);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press closes the screen with the slide-down animation;
		// auto-repeat events are passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.activity_pull_in_up,
					R.anim.activity_pull_out_down);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Logs a view record running from onResume until now; for example, resuming at 1000 ms and
		// pausing at 6000 ms gives a duration of 5000.
		long nowTime = System.currentTimeMillis();
		LoadRecord record = new LoadRecord();
		record.setPageType(66);
		record.setUserId(addressBookDoc.getContactUid());
		record.setDuration(nowTime - resumeTimeMillis);
		record.setStartTime(resumeTimeMillis);
		record.setEndTime(nowTime);
		record.setAction(1);
		StatCollector.saveRecordAsync(this, record);

		super.onPause();
	}

	@Override
	protected void onResume() {
		resumeTimeMillis = System.currentTimeMillis();
		super.onResume();
	}

}
