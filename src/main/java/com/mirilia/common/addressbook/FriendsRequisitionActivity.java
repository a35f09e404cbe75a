/*
 * Lists incoming friend requests under a title chosen by the 'notice_type' extra. onCreate either
 * starts a RequestTask that reports to loadHandler, or cancels a notification when the screen was
 * opened from a friend-apply push. It then binds a FriendRequestAdapter to a new, empty requests
 * vector. Each onResume starts a new ReloadTask and records a duration statistic.
 */
package com.mirilia.common.addressbook;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity3;
import com.mirilia.app.base.common.AppConfig;
import com.mirilia.app.base.common.StringUtil;
import com.mirilia.common.addressbook.adapter.FriendRequestAdapter;
import com.mirilia.common.addressbook.model.ContactItem;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.event.ContactEvent;
import com.mirilia.common.helper.ContactCacheHelper;
import com.mirilia.common.helper.EventHelper;
import com.mirilia.common.statistics.StatisticsUtil;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class FriendsRequisitionActivity extends BaseActivity3
{

	/**
	 * Holds the reload task most recently started in onResume.
	 */
	private ReloadTask reloadTask;
	private AppDataStore appSession = null;
	/**
	 * 申请好友列表
	 */
	public Vector requests;

	private TextView rightButton = null;

	private TextView titleView;

	/**
	 * 用户接受好友申请的操作类型编号
	 */
	private final int codeAccept = 200;

	/**
	 * 用户拒绝好友申请的操作类型编号
	 */
	private final int codeReject = 300;

	/***
	 * 好友请求的缓存
	 */
	HashMap cache = new HashMap();

	/**
	 * 申请好友列表项目的listView
	 */
	ListView listView = null;

	/**
	 * 申请好友列表项目的adapter
	 */
	FriendRequestAdapter requestAdapter = null;

	int pageSize;

	int noticeType;

	RefreshTask refreshTask;

	ArrayList itemsBuffer = new ArrayList();

	/**
	 * 从服务器获取好友申请列表的回调
	 */
	private Handler loadHandler;

	/**
	 * 申请好友列表刷新的回调
	 */
	Handler refreshHandler;

	/**
	 * 是否在等待服务器返回数据
	 */
	boolean loading = false;

	ContactItem requestHelper;

	
	List items;

	ContactCacheHelper contactHelper;

	TaskManager taskManager;

	private int createdTime = (int) (System.currentTimeMillis() / 1000);

	public FriendsRequisitionActivity()
	{
		// Both handlers are created in the constructor, before onCreate, so tasks started in
		// onCreate or onResume already have a handler to post to.
		loadHandler = new RequisitionLoadHandler(this);
		refreshHandler = new RequisitionRefreshHandler(this);
	}
	
	@Override
	public void onBackPressed()
	{
		// Finishes with a custom transition, then runs the default Back handling.
		finish();
		overridePendingTransition(2130968605, 2130968606);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(2130903194);
		appSession = AppApplication.getInstance(this).getAppSession();
		contactHelper = ContactCacheHelper.getInstance(appSession.getUserId(), this);
		listView = (ListView) findViewById(R.id.requisitionListView);
		rightButton = (TextView) findViewById(R.id.titleBackButton);
		rightButton.setOnClickListener(new TitleClickListener(this));
		titleView = (TextView) findViewById(2131492889);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Values 0 and 1 each select their own title; any other value selects a third. Without
			// extras, the title keeps whatever the layout set.
			noticeType = extras.getInt("notice_type");
			if (noticeType == 0)
			{
				titleView.setText(getResources().getString(2131231226));
			} else if (noticeType == 1)
			{
				titleView.setText(getResources().getString(2131231842));
			} else
			{
				titleView.setText(getResources().getString(2131231227));
			}
		}
		// 没有推送类型时从服务器加载,由好友申请通知进入时清除该通知
		if (StringUtil.isEmpty(AppConfig.pushType))
		{
			// This server load runs only when no push type is set. The task reports its results
			// through loadHandler.
			new RequestTask(loadHandler, appSession.getUserId(), this).start();

		} else if ("friendApply".equals(AppConfig.pushType))
		{
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(10000012);
		}
		ContactEvent event = EventHelper.getInstance(
				AppApplication.getInstance(getApplicationContext())).getEvent();
		// The adapter is given this same vector instance.
		requests = new Vector();
		requestAdapter = new FriendRequestAdapter(FriendsRequisitionActivity.this,
				requests, event);
		listView.setAdapter(requestAdapter);
		listView.setOnItemClickListener(new RequestItemClickListener(this));
		listView.setOnScrollListener(new RequisitionScrollListener(this));

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/***
	 * 重新启动更新数据的异步
	 */
	@Override
	public void onResume()
	{
		
		// A new reload starts on every resume, including the first one right after onCreate.
		reloadTask = new ReloadTask(this);
		reloadTask.start();
		
		int renewTime = ((int) (System.currentTimeMillis() / 1000));
		// createdTime is set at construction, so event 26 measures the seconds from creation to
		// each resume. For example, creation at 500 and a resume at 530 record 30.
		StatisticsUtil.recordDuration(getApplicationContext(), 26, renewTime - createdTime, createdTime,
				renewTime, 0, 0, 0);
		super.onResume();
	}

}
