/*
 * Shows a searchable list of either the contact list or the follow list from the app's data store.
 * onCreate reads from_type from the Intent extras, binds the chosen list to a ContactListAdapter
 * and adds item and scroll listeners to the search and done listeners that initViews set up.
 * filterContacts fills filteredContacts from allContacts by a case-insensitive name match.
 * onResume sends the list back to scrollPosition.
 */
package com.mirilia.common.addressbook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.activity.BaseActivity3;
import com.mirilia.common.addressbook.adapter.ContactListAdapter;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.data.AppDataStore;

import java.util.ArrayList;
import java.util.List;

public class ChoiceContactsActivity extends BaseActivity3 {

	protected EditText searchEdit;
	protected TextView doneButton;

	protected Bundle extras;
	public ContactListAdapter contactAdapter;

	/**
	 * List position that onResume passes to setSelection.
	 */
	int scrollPosition = 0;
	boolean searchActive = false;
	private boolean pendingLoad = false;

	/**
	 * Search results built by filterContacts; allContacts is the full list that onCreate loads.
	 */
	List filteredContacts = new ArrayList();
	protected TextView clearSearchButton;
	protected ListView contactList;

	List allContacts = new ArrayList();
	protected TextView titleText;

	protected AppDataStore userManager;

	/**
	 * Must run after setContentView, since it finds views in that layout. The search bar is
	 * inflated on its own and added as the list header, so it scrolls with the list and item
	 * positions seen by the list include it.
	 */
	protected void initViews() {
		this.userManager = AppApplication
				.getInstance(this).getDataStore();

		extras = this.getIntent().getExtras();
		this.doneButton = (TextView) findViewById(2131492966);

		this.titleText = (TextView) findViewById(2131492889);
		// 头部搜索框
		LinearLayout searchBarLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(2130903176, null);
		searchEdit = (EditText) searchBarLayout
				.findViewById(2131493388);

		this.clearSearchButton = (TextView) searchBarLayout
				.findViewById(2131493389);
		this.contactList = ((ListView) findViewById(2131493111));
		contactList.addHeaderView(searchBarLayout);
		contactList.setVerticalScrollBarEnabled(false);
		searchEdit.clearFocus();

		this.clearSearchButton.setOnClickListener(new ChoiceClearSearchListener(
				this));
		// 搜索内容变化监听器
		searchEdit.addTextChangedListener(new ChoiceSearchTextWatcher(this));
		this.doneButton.setOnClickListener(new ChoiceDoneClickListener(this));
	}

	/**
	 * 根据关键字过滤联系人列表
	 */
	public void filterContacts(String params) {
		// 转换成小写
		final String keyword = params.toLowerCase();
		// An empty keyword leaves filteredContacts as it was. Otherwise the list is rebuilt from
		// every contact whose lowercased name contains the keyword, e.g. "an" keeps "Anna" and
		// "Dan"; null contacts and null names are skipped.
		if (keyword != null && !keyword.equals("")) {

			filteredContacts.clear();
			for (int index = 0; index < allContacts.size(); index++) {
				Contact contact = ((Contact) allContacts
						.get(index));
				if (contact != null && contact.getName() != null) {
					String name = contact.getName()
							.toLowerCase();
					if (name.indexOf(keyword) != -1) {
						LogUtils.debug("free",
								(new StringBuilder("s2  ")).append(keyword)
										.append("   ").append("s1  ")
										.append(name).toString());
						filteredContacts.add(contact);
					}
				}
			}
		}

	}

	int fromType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903092);
		initViews();
		userManager = AppApplication
				.getInstance(this).getDataStore();
		extras = this.getIntent().getExtras();
		if (null == extras) {

			fromType = 1;
		} else {
			fromType = extras.getInt("from_type", 1);

		}
		// from_type is 1 when the extras or the key are missing, which loads the contact list; any
		// other value loads the follow list with its own title.
		if (fromType == 1) {
			allContacts = this.userManager.getContactList();
			this.titleText.setText(this.getResources().getString(
					2131231393));
		} else {
			allContacts = this.userManager.getFollowList();
			this.titleText.setText(this.getResources().getString(
					2131231210));
		}

		contactAdapter = new ContactListAdapter(this,
				allContacts, fromType);
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(new ChoiceItemClickListener(this));

		// 滚动监听器
		contactList.setOnScrollListener(new ChoiceScrollListener(this));
	}

	Handler scrollHandler = new ChoiceScrollHandler(this);
	Handler refreshHandler = new ChoiceRefreshHandler(this);

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Hides the soft keyboard through the search box's window token.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(),
				0); // hide soft input method
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(2130968605,
					2130968606);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		// Restores the saved position before resuming, then sends a message with what set to 4 to
		// scrollHandler.
		contactList.setSelection(scrollPosition);
		Message msg = scrollHandler.obtainMessage();
		msg.what = 4;
		scrollHandler.sendMessage(msg);
		super.onResume();
	}

}
