/*
 * Nearby place picker built on the amap POI search library. onCreate shows a hint with a search
 * icon. When LocationHelper has a location, it runs an empty-keyword search in that location's
 * city, within 2000 of its coordinates, across four categories. Each non-empty page whose query
 * matches the current one is appended to pois and announced to resultHandler. loadNextPage fetches
 * further pages, and a one-slot queue blocks new requests while a next-page request is pending.
 */
package com.mirilia.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.mirilia.R;
import com.mirilia.Feed.adapter.PoiResultAdapter;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.helper.LocationHelper;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class PoiSearchActivity extends BaseActivity implements OnPoiSearchListener {

	/**
	 * Holds the page number of an in-flight next-page request. Only loadNextPage offers into it
	 * and onPoiSearched polls it, so size 0 means no paged request is outstanding.
	 */
	private ArrayBlockingQueue pendingRequests = new ArrayBlockingQueue(1);
	ListView resultList;
	private PoiResult result;
	private ContactEvent location;
	String lastKeyword = "";
	private TextView searchButton;
	TextView confirmView;
	EditText keywordInput;
	/**
	 * Category filter passed to every query, with entries separated by '|'.
	 */
	private final String categoryTypes = "餐饮|景区|酒店|影院";
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	/**
	 * Current page, starting at 0; loadNextPage increments it and startSearch uses its current
	 * value.
	 */
	int pageIndex = 0;
	List pois = new ArrayList();
	PoiResultAdapter resultAdapter;
	private LocationHelper locationHelper;
	/**
	 * What codes that the search code sends to resultHandler.
	 */
	private final int msgSuccess = 1;
	private final int msgSearchStart = 2;
	private final int msgNoResult = 3;
	int resultCount;
	Handler handler = new SearchHandler(this);
	Handler resultHandler = new ResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_poi_layout);

		searchButton = (TextView) findViewById(R.id.title_left_button);
		keywordInput = (EditText) findViewById(R.id.keyword_input);

		Drawable drawable = getResources().getDrawable(R.drawable.ic_list_search);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

		String placeHolder = getResources().getString(R.string.place_holder_search);
		// The span covers index 1 up to clip.length()-1 = 2, so only the '1' is drawn as the icon,
		// with a space on each side before the placeholder text.
		String clip = " 1 ";
		SpannableString ss = new SpannableString(clip + placeHolder);
		ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
		ss.setSpan(span, 1, clip.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		keywordInput.setHint(ss);

		confirmView = (TextView) findViewById(R.id.confirm_view);
		resultList = (ListView) findViewById(R.id.result_list);
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
		resultList.setOnScrollListener(new ResultScrollListener(this));
		locationHelper = LocationHelper.getInstance(getApplicationContext());
		location = locationHelper.getLocation();
		resultAdapter = new PoiResultAdapter(this, pois);
		resultList.setAdapter(resultAdapter);
		// startSearch reads the location's city and coordinates, so no initial search runs without
		// a location.
		if (location != null) {
			startSearch("");
		}
		confirmView.setOnClickListener(new SearchClickListener(this));
		keywordInput.addTextChangedListener(new KeywordWatcher(this));
		searchButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back press closes with the slide animation; repeats and other keys go to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// rCode 0 is success; the other codes handled here pick the toast: 27 network, 32 key, and
		// anything else a generic error.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results for a query other than the current one are dropped, so a response to a
				// replaced search cannot add rows.
				if (result.getQuery().equals(query)) {// 是否是同一条
					this.result = result;
					LogUtils.info("free", "onPoiSearched -----------  " + this.result.getPageCount());
					// A null or empty page appends nothing and sends no message.
					if (this.result.getPois() != null && this.result.getPois().size() != 0) {
						pois.addAll(this.result.getPois());
						resultHandler.sendEmptyMessage(msgSuccess);
					}
				}
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(this, R.string.error_key);
		} else {
			ToastUtils.showToast(this, R.string.error_other);
		}

		// Polled on every outcome, including errors and stale results, so paging can continue
		// after any response.
		pendingRequests.poll();
	}

	final void startSearch(String keyword) {
		// Starts only while no next-page request is pending; startSearch itself puts nothing into
		// the queue.
		if (pendingRequests.size() == 0) {
			resultHandler.sendEmptyMessage(msgSearchStart);
			LogUtils.info("free", "keyword  " + keyword);
			// A new Query replaces the old one, so a still-pending response for the old query
			// fails the equals check.
			query = new PoiSearch.Query(keyword, categoryTypes, location.getCity());
			query.setPageSize(30);
			query.setPageNum(pageIndex);
			poiSearch = new PoiSearch(this, query);
			// Latitude and longitude are parsed with Double.valueOf, and the search is bounded to
			// a radius of 2000 around that point.
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Double.valueOf(location.getLatitude()), Double.valueOf(location
					.getLongitude())), 2000));
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}

	}

	public void loadNextPage() {
		// Needs a completed result to know the page count.
		if (pendingRequests.size() == 0 && query != null) {
			if (poiSearch != null && result != null) {
				// Stops at the last page: with pageCount 3, pageIndex 1 moves to 2, and at 2 the
				// test 2 > 2 fails.
				if (result.getPageCount() - 1 > pageIndex) {
					pageIndex++;
					query.setPageNum(pageIndex);
					LogUtils.info("free", "nextSearch  searchPOIAsyn  " + pageIndex);
					// Marks the request pending before sending it. The same poiSearch and the
					// mutated query are reused, so the response still passes the equals check.
					pendingRequests.offer(pageIndex);
					poiSearch.searchPOIAsyn();
				}
			}

		}
	}
}
