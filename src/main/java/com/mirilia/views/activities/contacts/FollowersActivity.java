/*
 * Shows the followers of the user whose id arrives as the "uid" intent extra, as a paged list with
 * a local name search. onCreate builds the views and starts the first KeywordPageTask. loadHandler
 * receives each page, appends it to allContacts, saves the returned cursor for the next request
 * and decides whether the load-more footer stays. Typing in the search header fills
 * filteredContacts and posts messages that switch the adapter between the filtered list and the
 * full list. The activity also saves statistics records on resume, on each search edit and on
 * stop.
 */
package com.mirilia.views.activities.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.KeywordPageTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.response.ContactGroup;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseImageLoadFragmentActivity;
import com.mirilia.views.contacts.ContactListAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class FollowersActivity extends BaseImageLoadFragmentActivity {

	protected TextView titleView;
	protected ListView listView;
	protected TextView backButton;
	protected TextView clearButton;
	protected EditText searchEditText;
	protected AddressBookDoc addressBookDoc;
	ContactListAdapter adapter;
	LoadingDialog2 loadingDialog;
	LinearLayout footerView;
	LinearLayout loadMoreLayout;
	Button loadMoreButton;
	LinearLayout emptyView;
	int scrollPosition = 0;
	boolean searchActive = false;
	String searchText = "";

	/**
	 * Page size sent with every request, and the threshold below which the footer is dropped
	 * because no further page is expected.
	 */
	private final int pageSize = 30;
	/**
	 * Paging cursor from the last response; it is still null for the first request, so the first
	 * page is requested without a cursor.
	 */
	String cursor;
	private KeywordPageTask loadTask;
	/**
	 * Set by loadNextPage and cleared by loadHandler, so only one page request runs at a time.
	 */
	boolean loading;
	private int uid;

	/**
	 * allContacts accumulates every loaded page; filteredContacts holds the current search
	 * matches. Copy-on-write lists let a loop read them while they are being changed.
	 */
	CopyOnWriteArrayList<Contact> allContacts = new CopyOnWriteArrayList<Contact>();
	CopyOnWriteArrayList<Contact> filteredContacts = new CopyOnWriteArrayList<Contact>();

	/********** for statistics collection **********/
	public long resumeTime = 0;
	public boolean reportPending = false;

	/********** list title elements **********/
	private TextView titleText, subtitleText;
	private LinearLayout searchHeader;
	private LinearLayout noticeLayout;

	/********** handle different UI states of list **********/
	Handler contactsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FeedLink location = LocationDBService.getInstance(
					AppApplication.getInstance(getApplicationContext()))
					.getLocation();

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Search results drop the footer and the scroll listener, so scrolling a filtered
				// list cannot trigger paging.
				adapter.setContactsWithMode(filteredContacts, true, location);
				if (footerView != null) {
					listView.removeFooterView(footerView);
				}
				listView.setOnScrollListener(null); // disable onscroll listener
				break;
			case 3:
				// Clearing the matches and reinstalling the scroll listener restores paging over
				// the full list. updateFooter re-adds the footer only if a full page has been
				// loaded.
				filteredContacts.clear();
				adapter.setContactsWithMode(allContacts, false, location);
				updateFooter();
				listView.setOnScrollListener(new FollowersScrollListener(
						FollowersActivity.this));
				break;
			case 4:
				if (searchActive) {
					adapter.setContactsWithMode(allContacts, true, location);
				} else {
					adapter.setContactsWithMode(allContacts, false, location);
				}
				break;
			}
			// Each mode change restores the saved scroll position.
			listView.setSelection(scrollPosition);
		}
	};

	/********** handle different search states of the page **********/
	Handler searchUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				searchActive = true;
				clearButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				searchActive = false;
				searchEditText.setText("");
				searchEditText.clearFocus();
				clearButton.setVisibility(View.GONE);
				break;
			case 3:
				searchActive = false;
				searchEditText.clearFocus();
				clearButton.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onContextItemSelected(item);
		}
	}

	/********** switch the footer between button and progress, loading the next page if needed **********/
	void updateLoadMoreState(final Button loadMoreButton,
			final LinearLayout loadMoreLayout) {
		if (AppUtils.checkNetworkOrToast(this)) {
			loadMoreButton.setBackgroundResource(R.drawable.image_holder);
			loadMoreButton.setVisibility(View.VISIBLE);
			loadMoreLayout.setVisibility(View.INVISIBLE);
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			loadMoreButton.setVisibility(View.GONE);
			loadNextPage();
		}
	}

	/********** handle loading states of the List **********/
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ContactGroup response = (ContactGroup) msg.obj;
				if (!AppUtils.isCollectionEmpty(response.getContacts())) {
					loadMoreButton.setVisibility(View.GONE);
					loadMoreLayout.setVisibility(View.VISIBLE);
				} else {
					// An empty page ends paging by removing the footer.
					listView.removeFooterView(footerView);
				}
				if (!AppUtils.isCollectionEmpty(response.getContacts())) {
					allContacts.addAll(response.getContacts());
					// This compares the running total with pageSize, not the size of this page.
					// For example, a first page of 12 gives 12 < 30 and removes the footer. Pages
					// of 30 and then 5 give 35, so the footer stays until an empty page arrives.
					if (allContacts.size() < pageSize) {
						listView.removeFooterView(footerView);
					}
				}
				cursor = response.getCursor();
				adapter.setContacts(allContacts);
				// The empty-state layout depends on the whole list, not on this page alone.
				if (AppUtils.isCollectionEmpty(allContacts)) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				break;
			}
			loadingDialog.dismiss();
			loading = false;
		}
	};

	/********** handle keyboard hide **********/
	private void hideKeyboard(IBinder token) {
		// Only hides the keyboard when the view is attached to a window and has a token.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/********** create search bar **********/
	private void createSearchHeader() {
		searchHeader = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.search_list_header, null);
		searchEditText = (EditText) searchHeader
				.findViewById(R.id.search_edit_text);

		Drawable searchIcon = getResources().getDrawable(R.drawable.search_icon);
		searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(),
				searchIcon.getIntrinsicHeight());
		String hint = getResources().getString(R.string.search_edit_hint);
		// The character at index 1 is a placeholder that the ImageSpan draws as the search icon.
		// The spaces around it separate the icon from the hint text.
		SpannableString ss = new SpannableString(" 1 " + hint);
		ImageSpan span = new ImageSpan(searchIcon, ImageSpan.ALIGN_BASELINE);
		ss.setSpan(span, 1, " 1 ".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		searchEditText.setHint(ss);
		clearButton = (TextView) searchHeader.findViewById(R.id.clear_text_view);
	}

	/**
	 * Keeps the footer only when at least one full page of contacts exists. It is added only if
	 * missing, so it never appears twice.
	 */
	final void updateFooter() {
		if (CollectionUtils.isCollectionEmpty(allContacts)
				|| allContacts.size() < pageSize) {
			listView.removeFooterView(footerView);
		} else if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
	}

	final void hideSearchKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	private void createFooter() {
		// The footer view is inflated once and reused, and it is attached only if the list has no
		// footer yet.
		if (footerView == null) {
			footerView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.load_more_rect, null);
		}
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
		loadMoreButton.setText(getString(R.string.load_more));
		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.load_progress_layout);
		// Button and progress row both start hidden. loadHandler or updateLoadMoreState shows the
		// right one once a page arrives.
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreButton.setVisibility(View.GONE);
		loadMoreButton.setOnTouchListener(new FollowersTouchListener(this,
				footerView));
	}

	private void loadNextPage() {
		// No request is made while one is in flight or while a search is active.
		if (!loading && !searchActive) {
			loadTask = new KeywordPageTask(uid, cursor, pageSize, loadHandler);
			loadTask.start();
			loading = true;
		}
	}

	public void filterContacts(String query) {
		// Matching is a case-insensitive substring test on getFinalName. For example, the query
		// "an" matches "Ann" and "Joan". An empty query leaves filteredContacts unchanged.
		String lowerQuery = query.toLowerCase();
		if (lowerQuery != null && !lowerQuery.equals("")) {
			filteredContacts.clear();
			for (int i = 0; i < allContacts.size(); i++) {
				Contact contact = allContacts.get(i);
				if (contact != null && contact.getFinalName() != null) {
					int utp = contact.getUtp();
					// Contacts whose getUtp() returns 3 are never shown in search results.
					if (utp == 3) {
						continue;
					}
					String name = contact.getFinalName().toLowerCase();
					if (name != null && name.indexOf(lowerQuery) != -1) {
						filteredContacts.add(contact);
					}
				}
			}
		}
	}

	/********** report usage statistics data **********/
	public void reportStats() {
		// Reports the time from the last onResume to now under act id 72, tied to the address
		// book's contact uid.
		if (addressBookDoc != null) {
			long endTime = System.currentTimeMillis();
			LoadRecord record = new LoadRecord();
			record.setActId(72);
			record.setTotalTime(endTime - resumeTime);
			record.setEndTime(endTime);
			record.setStartTime(resumeTime);
			record.setUid(addressBookDoc.getContactUid());
			record.setStatus(1);
			StatCollector.saveRecordAsync(this, record);
		}
	}

	/********** handle actions when clicking back button **********/
	@Override
	public void onBackPressed() {
		// Uses the same exit animation as the back button in the title bar.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followers_activity);
		// Reads the uid extra with getExtras(), which returns null when no extras were passed.
		uid = getIntent().getExtras().getInt("uid");
		addressBookDoc = AppApplication.getInstance(getApplication())
				.getAddressBookDoc();

		titleView = (TextView) findViewById(R.id.title_view);
		listView = (ListView) findViewById(R.id.address_book_list);
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			}
		});

		listView.setVerticalScrollBarEnabled(false);
		// Returning false lets the list still scroll and handle clicks after the keyboard is
		// hidden.
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v.getWindowToken());
				return false;
			}
		});

		createSearchHeader();
		noticeLayout = (LinearLayout) searchHeader.findViewById(R.id.notice_layout);
		noticeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a fixed toast text when the notice row is tapped.
				ToastUtil.showToast(FollowersActivity.this, "公众号");
			}
		});

		searchEditText.clearFocus();
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the search UI first and then restores the full list, then hides the
				// keyboard. Emptying the text also runs the TextWatcher's empty branch.
				Message msg = searchUiHandler.obtainMessage();
				msg.what = 2;
				searchUiHandler.sendMessage(msg);
				msg = contactsHandler.obtainMessage();
				msg.what = 3;
				contactsHandler.sendMessage(msg);
				hideSearchKeyboard();
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				searchText = s.toString();
				// Empty text leaves search mode but keeps the field as it is (code 3). Any other
				// text turns search on and filters.
				if (searchEditText.getText().toString().equals("")) {
					Message msg = searchUiHandler.obtainMessage();
					msg.what = 3;
					searchUiHandler.sendMessage(msg);
					msg = contactsHandler.obtainMessage();
					msg.what = 3;
					contactsHandler.sendMessage(msg);
					hideSearchKeyboard();
				} else {
					Message msg = searchUiHandler.obtainMessage();
					msg.what = 1;
					searchUiHandler.sendMessage(msg);
					// filterContacts runs before the display message is sent, so filteredContacts
					// is already filled when contactsHandler shows it. searchActive changes only
					// when searchUiHandler processes its message.
					filterContacts(searchText);
					msg = contactsHandler.obtainMessage();
					msg.what = 1;
					contactsHandler.sendMessage(msg);
				}

				/** statistics data collection **/
				LoadRecord record = new LoadRecord();
				// Each text change saves a zero-length record with act id 73.
				record.setActId(73);
				record.setTotalTime(0L);
				record.setEndTime(System.currentTimeMillis());
				record.setStartTime(System.currentTimeMillis());
				record.setUid(addressBookDoc.getContactUid());
				record.setStatus(1);
				StatCollector.saveRecordAsync(FollowersActivity.this, record);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		listView.addHeaderView(searchHeader); // only add this header once!!!

		/********** list title elements **********/
		titleText = (TextView) findViewById(R.id.recommend_title);
		subtitleText = (TextView) findViewById(R.id.sort_subtitle);
		emptyView = (LinearLayout) findViewById(R.id.no_contacts_layout);

		titleText.setText(R.string.centre_followers);
		subtitleText.setText(R.string.followers_list_subtitle);
		// The subtitle text is set but the subtitle is kept hidden.
		subtitleText.setVisibility(View.GONE);

		FeedLink location = LocationDBService.getInstance(
				AppApplication.getInstance(getApplicationContext()))
				.getLocation();
		adapter = new ContactListAdapter(this, new ArrayList<Contact>(),
				location);
		listView.setAdapter(adapter);

		createFooter();
		listView.setOnItemClickListener(new FollowersItemClickListener(this));
		listView.setOnScrollListener(new FollowersScrollListener(this));
		loadingDialog = new LoadingDialog2(this);
		loadingDialog.show();

		// The first page is started directly here while the loading dialog is shown. loadHandler
		// dismisses the dialog when the result arrives.
		loadTask = new KeywordPageTask(uid, cursor, pageSize, loadHandler);
		loadTask.start();
		addressBookDoc.enableServices();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		/** update statistics data **/
		resumeTime = System.currentTimeMillis();
		LoadRecord record = new LoadRecord();
		record.setUid(addressBookDoc.getContactUid());
		record.setActId(18);
		record.setStatus(1);
		StatCollector.saveRecordAsync(this, record);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Statistics for the visit are sent on stop only when reportPending is true.
		if (reportPending) {
			reportStats();
		}
	}

}
