/*
 * Book index screen: a book list under a header that holds a banner pager with a page indicator,
 * plus a search field whose hint starts with a magnifier icon. onCreate shows a loading dialog,
 * builds the header and an adapter with an empty list, and starts a BookListLoader with the
 * current session's user id, or an empty id when there is no session. advanceBanner steps and
 * wraps bannerIndex over bookList and then blocks for two seconds. The stopped flag is set on
 * destroy, and the image loader is paused and resumed with the activity.
 */
package com.mirilia.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.BookListLoader;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.custom_views.ListViewHeadViewPager;
import com.mirilia.views.custom_views.LoadingDialog;
import com.mirilia.views.custom_views.PageControlView;
import com.mirilia.views.custom_views.SelfDefineListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BookIndexActivity extends BaseActivity3 {
	private BookListLoader loader;
	com.mirilia.Feed.adapter.BookListAdapter bookAdapter;
	private SelfDefineListView bookListView;

	private LinearLayout topBar;

	protected RelativeLayout headerView;
	ListViewHeadViewPager bannerPager;
	PageControlView pageIndicator;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private TextView titleView;
	TextView searchButton;

	EditText searchInput;
	TextView hintView;
	LinearLayout emptyView;

	AppDataStore dataManager;
	LoadingDialog cacheLoader;
	private List recentList = new ArrayList();
	private int screenWidth;
	List bookList;
	/**
	 * Current banner page, advanced and wrapped by advanceBanner.
	 */
	AtomicInteger bannerIndex = new AtomicInteger(0);

	boolean autoScroll = true;

	protected Handler mainHandler = new BookIndexMainHandler(this);
	/**
	 * Starts true; it is set true again on destroy and whenever advanceBanner finds no bookList.
	 */
	boolean stopped = true;

	final Handler bannerHandler = new BannerHandler(this);

	private Handler loaderHandler = new BookListLoadHandler(this);
	
	
	/*
	 * 更新广告位轮播
	 */
	final void advanceBanner() {
		bannerIndex.incrementAndGet();
		if (this.bookList != null) {
			// Wraps past the last page. Example: with 3 books, index 3 is greater than 2, so 3 is
			// subtracted and the index returns to 0.
			if (this.bannerIndex.get() > this.bookList.size() - 1) {
				this.bannerIndex.getAndAdd(-this.bookList.size());
			}
		} else {
			// With no list loaded yet, the index is still incremented and stopped is set.
			stopped = true;
		}

		// Blocks the calling thread for 2000 ms, so a call from the UI thread would freeze the
		// screen.
		SystemClock.sleep(2000L);
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_index);

		BookIndexClickListener clickListener = new BookIndexClickListener(this);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setOnClickListener(clickListener);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		cacheLoader = new LoadingDialog(this);
		// The dialog is shown before any view lookup, while the list loads.
		cacheLoader.show();
		topBar = (LinearLayout) findViewById(R.id.banner_search_top_layout);
		bookListView = (SelfDefineListView) findViewById(R.id.bookListView);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		emptyView.setVisibility(View.VISIBLE);
		hintView = (TextView) findViewById(R.id.search_token_txt);
		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.banner_search_layout, null);

		bannerPager = (ListViewHeadViewPager) headerView.findViewById(R.id.img_user_ad);
		// The banner height is two thirds of AppConfig.retryCount (the screen width AppApplication sets), not the measured screenWidth.
		// Example: 720 px wide gives 480 px high.
		bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.retryCount, AppConfig.retryCount * 2 / 3));

		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

		bannerPager.setOnTouchListener(new BannerTouchListener(this));

		pageIndicator = (PageControlView) headerView.findViewById(R.id.page_indicator);
		pageIndicator.setPage_indicator(R.drawable.page_indicator);
		pageIndicator.setPage_indicator_focused(R.drawable.page_indicator_focused);
		// removeFooterView does nothing unless the view was already a footer; the view is then
		// added as the list header.
		bookListView.removeFooterView(headerView);
		bookListView.addHeaderView(headerView);

		// The adapter starts with an empty list and the measured screen width.
		bookAdapter = new com.mirilia.Feed.adapter.BookListAdapter(this, new ArrayList<>(), screenWidth);
		bookListView.setAdapter(bookAdapter);
		dataManager = AppApplication.getInstance(getApplicationContext()).getDataStore();

		searchInput = (EditText) findViewById(R.id.searchKeyInput);
		Drawable drawable = getResources().getDrawable(R.drawable.magnifying_glass_icon);
		// ImageSpan draws at the drawable's bounds, which are zero until set, so they are set to
		// its intrinsic size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		String hintString = getResources().getString(R.string.book_search_hint);
		SpannableString ss1 = new SpannableString(" 1 " + hintString);// 需要输入的图片是1，其他地方用空格代替

		// The span covers only index 1, the "1" between
		// the two spaces.
		ss1.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 1, " 1 ".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 用这个drawable对象代替字符1
		searchInput.setHint(ss1);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		searchButton = (TextView) findViewById(R.id.searchKeyButton);
		searchButton.setOnClickListener(clickListener);
		
		com.mirilia.common.entity.ContactEvent session = com.mirilia.common.helper.ContactHelper.getInstance(this).getCurrentEvent();
		// Without a session, the loader gets an empty string as the user id.
		if (session != null) {
			loader = new BookListLoader(0, session.getUserId(), loaderHandler);
			loader.start();
		} else {
			loader = new BookListLoader(0, "", loaderHandler);
			loader.start();
		}
	}
	
	protected void onDestroy()
	  {
	    // The flag is set before super.onDestroy.
	    this.stopped = true;
	    super.onDestroy();
	  }

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	public void onLowMemory() {
		// The memory cache is cleared only once the loader reports it is initialized.
		if ((ImageLoader.getInstance() != null) && (ImageLoader.getInstance().isInited())) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		super.onLowMemory();
	}

	/**
	 * 统计
	 */
	public void onResume() {
		super.onResume();
		// Image loading resumes here after the pause in onPause.
		imageLoader.resume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		imageLoader.pause();
		MobclickAgent.onPause(this);
	}

	protected void onRestart() {
		super.onRestart();
		// Returning to the screen clears the search text, which also fires SearchTextWatcher.
		searchInput.setText("");
	}
}
