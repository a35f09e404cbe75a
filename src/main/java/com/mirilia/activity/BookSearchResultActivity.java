/*
 * Lists books found for a search key and lets the user edit the query. onCreate reads the key and
 * a choice-mode flag, decorates the search box hint with an icon, wires one click listener to the
 * title, retry and cancel views, and starts a BroadcastsTask for the key. handleBookList stores a
 * response's books and returns a status code. refreshList and refreshEmptyView then redraw the
 * list, or show a toast and the retry button when the list is empty. The lifecycle callbacks pause
 * and resume image loading and analytics and keep choiceMode across recreation.
 */
package com.mirilia.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookSearchResultActivity extends BaseActivity3 {

	ListView listView;
	com.mirilia.Feed.adapter.FeedAdapter adapter;
	TextView cancelView;
	private TextView titleView;	
	Button toolbarButton;
	Button retryButton;
	EditText searchInput;

	String searchKey;

	com.mirilia.common.ActivityHelper helper;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected boolean choiceMode = false;
	boolean firstLoad = false;


	protected List<com.mirilia.common.feedmodel.Book> bookList = new ArrayList();
	
	int count = 0;

	/**
	 * The retry button is shown only while there are no books, and is removed from the layout
	 * (GONE) otherwise.
	 */
	final void refreshEmptyView() {
		if (com.mirilia.common.utils.StorageUtils.isEmpty(this.bookList)) {
			this.retryButton.setVisibility(View.VISIBLE);
		} else
			this.retryButton.setVisibility(View.GONE);
	}

	final void refreshList() {
		if (com.mirilia.common.utils.StorageUtils.isEmpty(this.bookList)) {
			// With no results, a toast is placed near the bottom, raised by the
			// centre_toast_offset dimension, instead of touching the adapter.
			int offset = (int) getResources().getDimension(
					R.dimen.centre_toast_offset);
			com.mirilia.common.utils.StorageUtils.showToast(this,
					getResources().getString(R.string.search_result_empty),
					Gravity.BOTTOM, 0, offset);

		} else {
			// Detaching and then reattaching the adapter makes the ListView drop its current rows
			// and rebuild them from the new bookList.
			this.listView.setAdapter(null);
			this.adapter.setData(this.bookList);
			this.listView.setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();
		}
	}

	protected Handler searchHandler = new BookSearchHandler(this);

	protected Handler resultHandler = new BookResultHandler(this);

	
	/**
	 * Uses the same codes as elsewhere: 100 for a null result or an empty list, 103 for status 0,
	 * and 97 when books arrive. A non-empty list replaces bookList as a whole rather than being
	 * appended.
	 */
	final int handleBookList(com.mirilia.common.addressbook.model.response.BookListResult result) {
		int resultCode = 100;
		if (result != null) {
			if (result.getStatus() == 0) {
				resultCode = 103;
			} else {
				ArrayList list = result.getList();
				if (!(com.mirilia.common.utils.StorageUtils.isEmpty(list))) {
					com.mirilia.common.utils.LogUtils.debug(
							"BookSearchResultActivity", "bookList " + list);
					this.bookList = list;
					resultCode = 97;
				}
			}
		}

		return resultCode;

	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_book_search_result);

		this.searchKey = getIntent().getStringExtra("searchKey");

		this.choiceMode = getIntent().getBooleanExtra("choicemode", false);
		// A true intent extra wins. Saved state is read only when the extra is false and the
		// bundle actually holds the key; for example, an intent value of false with a saved value
		// of true gives true.
		if ((!this.choiceMode) && (savedInstanceState != null)
				&& (savedInstanceState.get("choiceMode") != null)) {
			this.choiceMode = savedInstanceState.getBoolean("choiceMode");
		}

		this.searchInput = (EditText) findViewById(R.id.book_search_input);

		Drawable searchImage = getResources().getDrawable(R.drawable.ic_search1);
		// The drawable's bounds must be set, because an ImageSpan sizes itself from them and would
		// otherwise draw an empty image.
		searchImage.setBounds(0, 0, searchImage.getIntrinsicWidth(),
				searchImage.getIntrinsicHeight());
		String hint =  getResources()
				.getString(R.string.search_input_hint);
		// The "1 " prefix is only a placeholder: the span covers those two characters, so the icon
		// is drawn in their place, on the baseline, ahead of the hint text.
		SpannableString ss = new SpannableString("1 " + hint);
		ImageSpan span = new ImageSpan(searchImage,
				DynamicDrawableSpan.ALIGN_BASELINE);
		ss.setSpan(span, 0, "1 ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		this.searchInput.setHint(ss);
		this.searchInput.addTextChangedListener(new SearchTextWatcher(this));

		// The text watcher is attached before this line, so the initial searchKey also passes
		// through it.
		this.searchInput.setText(this.searchKey);
		com.mirilia.common.utils.LogUtils.debug("BookSearchResultActivity",
				"searchKey " + this.searchKey);

		SearchClickListener listener = new SearchClickListener(this);
		this.titleView = ((TextView)findViewById(R.id.txt_title));
		this.titleView.setOnClickListener(listener);
		this.toolbarButton = ((Button) findViewById(R.id.button_toolbar_home));
		this.toolbarButton.setVisibility(View.INVISIBLE);
		this.retryButton = ((Button) findViewById(R.id.button_reload_toolbar));
		this.retryButton.setVisibility(View.INVISIBLE);
		this.retryButton.setOnClickListener(listener);
		this.cancelView = ((TextView) findViewById(R.id.book_search_cancel));
		this.cancelView.setOnClickListener(listener);
		this.cancelView.setOnClickListener(listener);
		this.listView = (ListView) findViewById(R.id.book_search_results_listView);
		this.adapter = new com.mirilia.Feed.adapter.FeedAdapter(this);
		this.adapter.setChoiceMode(this.choiceMode);

		this.helper = new com.mirilia.common.ActivityHelper(this);
		this.helper.init();
		
		//load data
		new BroadcastsTask(this, this.searchKey).execute(new Void[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onLowMemory() {
		// The memory cache is cleared only when the shared loader exists and has been initialised.
		if ((ImageLoader.getInstance() != null) && (ImageLoader.getInstance().isInited()))
			ImageLoader.getInstance().clearMemoryCache();
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Image loading is paused while the screen is not in front and resumed in onResume.
		this.imageLoader.pause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// choiceMode is overwritten only when the bundle holds the key; otherwise the value read
		// in onCreate stays.
		if (savedInstanceState.get("choiceMode") != null)
			this.choiceMode = savedInstanceState.getBoolean("choiceMode");
	}

	@Override
	public void onResume() {
		super.onResume();
		this.imageLoader.resume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving choiceMode here is what lets onCreate and onRestoreInstanceState restore it after
		// recreation.
		outState.putBoolean("choiceMode", this.choiceMode);
	}
}
