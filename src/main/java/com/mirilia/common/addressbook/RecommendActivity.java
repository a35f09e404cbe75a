/*
 * Shows a list backed by the contacts list. Its adapter also gets the latest ContactEvent, and
 * item-click and scroll listener objects are each given this activity. Every resume starts a new
 * RecommendLoadThread and records startTime. The next pause logs the seconds between them as page
 * 21.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity3;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.event.ContactEvent;
import com.mirilia.common.helper.ContactEventHelper;
import com.mirilia.common.stat.StatisticsUtil;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.DataLoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendActivity extends BaseActivity3 {
	List pendingItems;
	public List contacts;
	private final int requestLimit = 200;
	private final int pageSize=300;
	int lastCount;
	private TextView titleBack= null;
	private RecommendLoadThread refreshThread;
	com.mirilia.common.helper.RecommendHelper pageHelper;
	com.mirilia.common.addressbook.model.RecommendLoader listLoader;
	DataLoadTask dataLoader;
	RecommendCallback scrollListener;
	com.mirilia.common.addressbook.adapter.RecommendAdapter adapter = null;
	ListView listView = null;
	AppDataStore addressBookDoc = null;
	
	HashMap  cache = new HashMap();
	
	ArrayList items = new ArrayList();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_recommendations_list);

		addressBookDoc = AppApplication.getInstance(this)
				.getAddressBookDoc();
		// getUserId is called on the store, so the signed-in store must already exist when the
		// screen opens.
		pageHelper = com.mirilia.common.helper.RecommendHelper.getInstance(addressBookDoc.getUserId(),this);
		listView = (ListView) findViewById(R.id.recommendation_list);
		titleBack =(TextView)findViewById(R.id.text_title_back);
		titleBack.setOnClickListener(new RecommendBackClickListener(this));
		
		ContactEvent contactEvent = ContactEventHelper.getInstance(AppApplication.getInstance(getApplicationContext())).getLatest();
		contacts = new ArrayList();
		// The adapter is handed the very list object held in the public contacts field, not a
		// copy.
		adapter = new com.mirilia.common.addressbook.adapter.RecommendAdapter(this, contacts,contactEvent);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
		
		listView.setOnScrollListener(new RecommendScrollListener(this));
	}
    @Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.finish_activity_enter,
				R.anim.finish_activity_exit);
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Times are whole seconds since the epoch. Resumed at 1000 and paused at 1045 logs a stay
		// of 45, with both times passed as well.
		int endTime = (int) (System.currentTimeMillis() / 1000);
		StatisticsUtil.logPageStay(getApplicationContext(), 21,
				endTime - startTime,startTime,endTime, 0,0,0);
	}
	
	boolean loaded=false;
	/** Set on each resume; the stay up to the next pause is logged in onPause. */
	private int startTime=(int) (System.currentTimeMillis() / 1000);
	Handler uiHandler = new RecommendHandler(this);

	@Override
	public void onResume() {
		// A new thread is started on every resume, including the first one after onCreate. The
		// previous refreshThread reference is replaced, not stopped.
		refreshThread = new RecommendLoadThread(this);
		refreshThread.start();

		super.onResume();
		// Set after super.onResume, so the stay measured in onPause starts here.
		startTime = (int) (System.currentTimeMillis() / 1000);
	}
}
