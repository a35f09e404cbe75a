/*
 * A hotel-name search screen that shows saved search history and, as the user types, live name
 * suggestions, then returns the chosen text to the caller in the result intent. onCreate reads the
 * search parameters from the extras and wires the edit box, the list and the buttons. Typed text
 * is debounced through searchHandler; search2 starts a HotelSearchRequest that posts to
 * resultHandler, which fills the list with suggestions. The shared items field backs whichever
 * adapter is showing, and the searching flag allows only one request at a time.
 */
package com.mirilia.views.activities.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.HotelSearchRequest;
import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Hotel;
import com.mirilia.model.response.HotelPage;
import com.mirilia.provider.HotelSearchHistory;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters3.StringListAdapter;
import com.mirilia.views.adapters3.StringListAdapter2;
import com.mirilia.views.custom_views.CancelListener;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.SearchClearEditText;
import com.mirilia.views.custom_views.TextChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HotelWithHistorySearchActivity extends BaseImageLoadActivity{
	static final String TAG = HotelWithHistorySearchActivity.class.getSimpleName();
	/**
	 * Rows currently shown; the item click reads items.get(position), so the visible adapter must
	 * hold this same content in the same order.
	 */
	ArrayList<String> items = new ArrayList<>();
	StringListAdapter2 suggestionAdapter;
	StringListAdapter historyAdapter;
	ListView listView;
	SearchClearEditText searchEditText;
	private TextView cancelView;

	private HotelSearchRequest searchTask;
	HotelPage searchResult;
	HotelWithHistoryHandler searchHandler;

	private int pageSize = 30;
	private String checkInDate = "2016-08-14";
	private String checkOutDate = "2016-08-16";
	private String guestCount;
	private String cityId = "30000898";
	private City city;
	private String areaId;
	private String extraFilter;
	private String minPrice;
	private String maxPrice;
	private String starLevel;
	private String startDay = "";
	private String searchName = "";
	/**
	 * Set true by the edit box's clear button and false by the keyboard search action; returned to
	 * the caller as "isClearClicked".
	 */
	boolean clearClicked = false;
	HotelSearchHistory historyStore;

	/**
	 * Acts after a 1000 ms delay on a Timer thread: "open" shows the keyboard and any other value
	 * hides it; the timer cancels itself after its single run.
	 */
	public static void toggleKeyboard(final EditText editText, final String type) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager mgr = (InputMethodManager) editText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);

				if (type.equals("open")) {
					mgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				} else {
					mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
				if (timer != null) {
					timer.cancel();
				}
			}
		}, 1000);
	}

	/**
	 * Built on the activity's thread, so the list is cleared on the UI thread even though the
	 * dialog click only posts a message.
	 */
	Handler clearHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			historyStore.clear();
			items.clear();
			historyAdapter.setItems(items);
			listView.setAdapter(historyAdapter);
		}
	};

	/**
	 * A message with what == 1 carries a HotelPage; any other message only releases the searching
	 * flag.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				searchResult = (HotelPage) msg.obj;
				items.clear();
				if (!AppUtils.isCollectionEmpty(searchResult.getHotels())) {
					for (Hotel hotel : searchResult.getHotels()) {
						// Duplicate names collapse, so hotels named A, B, A become the rows [A,
						// B].
						if (!items.contains(hotel.getName())) {
							items.add(hotel.getName());

						}
					}

				}
				suggestionAdapter.setItems(items);
				listView.setAdapter(suggestionAdapter);
			}
			// Cleared for every message so that the next search2 call can start a request.
			searching = false;
			super.handleMessage(msg);
		}
	};

	/**
	 * Back and Cancel pass null, yet the caller still receives RESULT_OK together with the
	 * clearClicked flag.
	 */
	final void finishWithResult(String selectedHotel) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("hotel-name", selectedHotel);
		resultIntent.putExtra("isClearClicked", clearClicked);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	boolean searching = false;

	// Loads the saved history; a non-empty list starts with a header row that clears it.
	final List<String> loadHistory() {
		items = (ArrayList<String>) historyStore.getHistory();
		// A history of [x, y] becomes [header, x, y], so row 0 is the clear-history header; an
		// empty or null history gets no header.
		if (items != null && items.size() > 0) {
			items.add(0, getResources().getString(R.string.history));
		}
		return items;
	}

	final void search2(String keywords) {
		AppLog.info(TAG, "search():" + keywords);
		// While a request is running, new keywords are dropped, not queued; only resultHandler
		// resets the flag.
		if (!searching) {
			searching = true;
			searchTask = new HotelSearchRequest(checkInDate, checkOutDate, guestCount, cityId, areaId, extraFilter,
					minPrice, maxPrice, starLevel, "", keywords, pageSize, resultHandler);
			searchTask.start();
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(null);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compoundsearch);
		searchHandler = new HotelWithHistoryHandler(this);
		Bundle b = getIntent().getExtras();
		// When extras exist they must carry a City under "city", since its id is read without a
		// check; missing int extras become "0" through getInt's default.
		if (b != null) {
			checkInDate = b.getString("check-in");
			checkOutDate = b.getString("check-out");
			city = (City) b.getSerializable("city");
			cityId = String.valueOf(city.getCityid());
			areaId = String.valueOf(b.getInt("area"));
			minPrice = String.valueOf(b.getInt("miniprice"));
			maxPrice = String.valueOf(b.getInt("maxprice"));
			startDay = b.getString("startday");
			starLevel = b.getString("star");
			searchName = b.getString("search_name");
		}
		historyStore = HotelSearchHistory.getInstance(getApplicationContext());
		cancelView = (TextView) findViewById(R.id.cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

				finishWithResult(null);
			}
		});
		searchEditText = (SearchClearEditText) findViewById(R.id.search_edit);
		searchEditText.requestFocus();
		searchEditText.setText(searchName);
		toggleKeyboard(searchEditText, "open");
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isHandled = false;
				// A blank or whitespace-only query still consumes the search action but neither
				// saves history nor finishes.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					clearClicked = false;
					String keyString = searchEditText.getText().toString().trim();
					if (keyString.length() > 0) {
						historyStore.addToHistory(keyString);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

						finishWithResult(keyString);
					}
					isHandled = true;
				}
				return isHandled;
			}
		});
		searchEditText.setTextListener(new TextChangeListener() {
			@Override
			public void onChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void onBeforeChange(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onAfterChange(Editable s) {
				if (s.toString().trim().length() != 0) {
					// Debounce typing: only the last change within 800 ms reaches the search handler.
					searchHandler.removeMessages(1);
					// The message is built by hand with what = 1, so the removeMessages(1) call
					// above can find and cancel it.
					Message message = searchHandler.obtainMessage();
					message.what = 1;
					message.obj = s.toString().trim();
					searchHandler.sendMessageDelayed(message, 800);
				} else {
					AppLog.verbose(TAG, "afterTextChanged : length == 0");
				}
			}
		});
		searchEditText.setClearListener(new CancelListener() {
			@Override
			public void onCancel() {
				// The edit box was cleared, so the list switches back to the history, header row
				// included.
				clearClicked = true;
				if (!AppUtils.isCollectionEmpty(items)) {
					items.clear();
				}
				loadHistory();
				historyAdapter.setItems(items);
				listView.setAdapter(historyAdapter);
			}
		});
		// Must run before the adapters are built, because they are constructed over the list it
		// assigns to items.
		loadHistory();
		suggestionAdapter = new com.mirilia.views.adapters3.StringListAdapter2(this, items);
		historyAdapter = new com.mirilia.views.adapters3.StringListAdapter(this, items);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The header counts only while the history adapter is showing and the row's text
				// equals the history string; every other row is treated as a choice.
				if (listView.getAdapter() instanceof StringListAdapter
						&& listView.getAdapter().getItem(position).equals(getResources().getString(R.string.history))) {
					String title = getString(R.string.dialog_title_search);
					String message = getString(R.string.dialog_message_clear_hotel_histroy);

					String positiveText = getResources().getString(R.string.dialog_button_okay_clear_history);

					final ConfirmDialog confirm = new ConfirmDialog(HotelWithHistorySearchActivity.this, title,
							message, false, false);
					confirm.setPositiveButton(positiveText, new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							confirm.dismiss();
							// Clearing runs through clearHandler only after the dialog is
							// dismissed; the negative button just closes the dialog.
							clearHandler.sendEmptyMessage(0);
						}
					});
					confirm.setNegativeButton(getResources().getString(R.string.dialog_button_no_cancel),
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									confirm.dismiss();
								}
							});

				} else {
					// The picked row, whether from history or from suggestions, is saved before it
					// is returned.
					historyStore.addToHistory(items.get(position));
					finishWithResult(items.get(position));
				}
			}
		});
		listView.setAdapter(historyAdapter);
		View contentView = findViewById(R.id.search_content);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				// Returning false lets the touch reach other handlers after the keyboard is
				// hidden.
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Drops a debounced search still pending so that it cannot fire after the activity is
		// gone.
		searchHandler.removeMessages(1);
		super.onDestroy();
	}
}
