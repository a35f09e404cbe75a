/*
 * Shows the friend list with a search box in the list header and keeps it in step with the shared
 * address-book data store. initViews registers the activity as a data-change listener, and
 * onDestroy removes it. Data changes and finished tasks save the first visible row in
 * scrollPosition and post message code 4 to refreshHandler. A search fills friendList by
 * case-insensitive substring match on contact names. Context menu item 0 starts an unbind task for
 * the friend at selectedPosition.
 */
package com.mirilia.common.addressbook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity3;
import com.mirilia.addressbook.AddressBookListener;
import com.mirilia.addressbook.IdListTask;
import com.mirilia.views.contacts.ContactListAdapter;
import com.mirilia.model.contacts.Contact;
import com.mirilia.application.AppApplication;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.helper.ContactHelper;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.common.statistics.StatisticsUtil;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.DataChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人界面Activity
 * 
 */
public class FriendsActivity extends BaseActivity3 implements DataChangeListener
{

	/**
	 * EditText筛选框
	 */
	protected EditText searchEdit;

	/**
	 * 筛选框内的TextView
	 */
	protected TextView hintView;

	/**
	 * 主列表
	 */
	protected ListView listView;

	/**
	 * 本页面对应的Bundle对象
	 */
	protected Bundle extras;

	/**
	 * 界面的标题
	 */
	protected TextView titleView;

	/**
	 * 筛选框旁的搜索按钮
	 */
	protected TextView searchButton;

	/**
	 * 主列表内容
	 */
	List friendList = new ArrayList();

	/**
	 * 主列表的Adapter
	 */
	ContactListAdapter adapter;

	/**
	 * 联系人缓存容器
	 */
	private ContactDao contactHelper;

	/**
	 * 好友缓存容器
	 */
	private RecommendDBService friendHelper;

	/**
	 * 进入页面时的创建时间
	 */
	private int startTime = (int) (System.currentTimeMillis() / 1000);

	/**
	 * 筛选框内容
	 */
	String searchText = "";

	/**
	 * 是否带有筛选
	 */
	boolean searchActive = false;

	int pageIndex;

	/**
	 * 本页面的AppStore对象
	 */
	protected AppDataStore appSession;

	/**
	 * 筛选回调Handler
	 */
	Handler searchHandler = new FriendsSearchHandler(this);

	/**
	 * 刷新回调Handler
	 */
	Handler refreshHandler = new FriendsRefreshHandler(this);

	/**
	 * 主列表当前滚动位置
	 */
	int scrollPosition = 0;

	/**
	 * Position used by the context-menu handler. It indexes the ListView's adapter, which counts
	 * the search header as a row.
	 */
	int selectedPosition;

	/**
	 * 本页面对应的回调容器
	 */
	private AddressBookListener listener = new FriendsListener(this);

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard()
	{
		// Uses the search box's window token, so initViews must already have run.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * 初始化本页面的布局
	 */
	protected void initViews()
	{
		// Registered here and removed in onDestroy; the two calls must stay paired.
		appSession = AppApplication.getInstance(getApplication()).getAddressBookDoc();
		appSession.addDataChangeListener((DataChangeListener) this);
		titleView = (TextView) findViewById(R.id.faceUserTextView);
		searchButton = (TextView) findViewById(R.id.friends_search_text);	
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.friends_search_header, null);
		searchEdit = (EditText) layout.findViewById(R.id.search_edit);
		Drawable drawable = getResources().getDrawable(R.drawable.magnifying_glass_icon);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		String searchCount = getResources().getString(R.string.friends_search_count);

		// 用图标替换提示文字中的占位符 "1"
		SpannableString ss = new SpannableString(" 1 " + searchCount);
		// The span runs from index 1 to 2, because " ".length() is 1 and " 1 ".length() - 1 is 2.
		// That covers exactly the '1' character.
		ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), " ".length(), " 1 ".length() - 1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		searchEdit.setHint(ss);
		hintView = (TextView) layout.findViewById(R.id.search_friend_hint);

		listView = (ListView) findViewById(R.id.facelistView);
		// The search box is a list header rather than part of the layout, so every list position
		// is offset by one header row.
		listView.addHeaderView(layout);
		listView.setVerticalScrollBarEnabled(false);

		searchEdit.clearFocus();

		hintView.setOnClickListener(new HintClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchButton.setOnClickListener(new SearchButtonListener(this));


	}

	/**
	 * 从联系人集合中筛选联系人
	 * @param searchString  筛选条件
	 */
	public void filterFriends(String searchString)
	{
		// Lower-cases the query once so matching ignores case. An empty query returns early and
		// leaves friendList unchanged.
		String s2 = searchString.toLowerCase();
		if (s2 == null || s2.equals(""))
		{
			return;
		}
		// Matches are collected from all contacts, not only friends. For example, the query 'An'
		// becomes 'an' and matches the final name 'Joanna'.
		friendList.clear();

		for (int i = 0; i < appSession.getContacts().size(); i++)
		{
			Contact contact = appSession.getContacts().get(i);
			if (contact != null && contact.getFinalName() != null)
			{
				String s1 = contact.getFinalName().toLowerCase();
				if (s1 != null && s1.indexOf(s2) != -1)
				{
					LogUtils.info("free", "s2  " + s2 + "   s1  " + s1);
					friendList.add(contact);
				}
			}
		}

	}


	/**
	 * 数据改变刷新监听回调
	 */
	@Override
	public void onDataChanged()
	{
		// Saves the first visible row before posting refresh message 4.
		scrollPosition = listView.getFirstVisiblePosition();
		Message message = refreshHandler.obtainMessage();
		message.what = 4;
		refreshHandler.sendMessage(message);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		Contact contact;
		switch (item.getItemId())
		{		
		case 0:
			// Item id 0 is the only action handled. It shows a progress dialog and sends the
			// selected contact's uid, as a one-element array, to IdListTask together with the
			// current user id.
			contact = (Contact) listView.getAdapter().getItem(selectedPosition);
			StorageUtils.showProgressDialog("", getString(R.string.friends_unbinding), FriendsActivity.this);
			IdListTask unbindTask = new IdListTask(appSession.getUserId(),
					new int[] { contact.getUid() },
					new TaskCompleteListener(this, contact));
			unbindTask.start();
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 去掉窗口背景,减少重绘
		getWindow().setBackgroundDrawable(null);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_layout);

		extras = getIntent().getExtras();
		initViews();

		ContactEvent event = ContactHelper.getInstance(
				AppApplication.getInstance(getApplicationContext())).getCurrentEvent();

		// Both caches are per-user instances keyed by the data store's user id, so initViews must
		// have set appSession first.
		contactHelper = ContactDao.getInstance(appSession.getUserId(), getApplicationContext());

		friendHelper = RecommendDBService.getInstance(appSession.getUserId(), getApplicationContext());
		friendList = appSession.getFriends();
		adapter = new ContactListAdapter(FriendsActivity.this, friendList, event);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ItemClickListener(this));

		listView.setOnScrollListener(new FriendsScrollListener(this));

		listView.setOnCreateContextMenuListener(new ContextMenuListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));

		// Contacts are refreshed only after the adapter and all list listeners are in place.
		appSession.refreshContacts();

	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();

	}

	@Override
	protected void onDestroy()
	{
		appSession.removeDataChangeListener((DataChangeListener) this);
		super.onDestroy();
	}

	public void onTaskComplete(int commandId)
	{
		// Command 3 also closes the progress dialog. Every command, including 3, then saves the
		// scroll position and posts refresh message 4.
		if (commandId == 3)
		{
			StorageUtils.dismissProgressDialog();
			LogUtils.debug("free", " onTaskComplete mark " + commandId);
		}

		scrollPosition = listView.getFirstVisiblePosition();
		Message message = refreshHandler.obtainMessage();
		message.what = 4;
		refreshHandler.sendMessage(message);
	}


	@Override
	public void onResume()
	{
		// With an active search, this posts message 1 to searchHandler, re-runs the filter on the
		// saved text and posts message 1 to refreshHandler. Otherwise it posts the plain refresh
		// message 4.
		if (searchActive)
		{
			Message message = searchHandler.obtainMessage();
			message.what = 1;
			searchHandler.sendMessage(message);
			filterFriends(searchText.toString());		
			Message message2=refreshHandler.obtainMessage();
			message2.what = 1;
			refreshHandler.sendMessage(message2);
		} else
		{	
			Message message = refreshHandler.obtainMessage();
			message.what = 4;
			refreshHandler.sendMessage(message);
		}
		appSession.refreshContacts();
		int endTime=(int) (System.currentTimeMillis() / 1000);
		// startTime is fixed when the activity is constructed, so each resume records the seconds
		// since creation, not since the last resume. For example, creation at 1000 and a resume at
		// 1042 record 42 under event 18.
		StatisticsUtil.record(getApplicationContext(), 18, endTime - startTime, startTime, endTime, 0, 0, 0);
		super.onResume();
	}

}
