/*
 * Shows the signed-in user's visitors in a list inside a PullToRefreshListView. The list is filled
 * from VisitorHelper's cache, which is loaded before the adapter reads it. This activity registers
 * itself as the wrapper's list and screen-change listener. Its a callback shows a back-to-top
 * button, and scrollToTop hides it again. onCreate and every onResume start a sync, and each
 * resume also reloads the data store. Each pause logs the stay since the last resume as page 19.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.b.f_2;
import com.d.a.g;
import com.mirilia.R;
import com.mirilia.activity.BaseActivity3;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.event.ContactEvent;
import com.mirilia.common.helper.ContactEventHelper;
import com.mirilia.common.helper.VisitorHelper;
import com.mirilia.common.stat.StatisticsUtil;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.c;
import com.stay.pull.lib.e;

import java.util.ArrayList;
import java.util.List;

public class VisitorListActivity  extends BaseActivity3  implements c,
		e  {
	protected AppApplication app;
	private Button backToTopButton;
	private LinearLayout backButtonLayout;
	com.mirilia.common.addressbook.adapter.VisitorAdapter adapter;
	private PullToRefreshListView  pullListView;
	private ListView listView;
	private VisitorHelper dataHelper;
	private String title;
	private boolean loading = false;
	protected ArrayList items = new ArrayList();
	protected List records = new ArrayList();
	protected TextView titleView;
	protected AppDataStore addressBookDoc = null;

	private LinearLayout emptyView = null;
	private int startTime = (int)(System.currentTimeMillis() / 1000);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug("VisitorListActivity", "onCreate()");
		setContentView(R.layout.activity_visitors_list);
		g.onEvent(this, "VisitorListActivity");
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		// The same application object that getInstance returns, taken here by casting the
		// application context.
		app = (AppApplication) getApplicationContext();
		// onResume runs right after onCreate, so opening the screen starts a sync twice: once here
		// and once there.
		AppApplication.getInstance(this).startSync();		
		// The helper is keyed by the user id. loadCache is called before getVisitors is read at
		// adapter setup below.
		dataHelper =  VisitorHelper.getInstance(addressBookDoc.getUserId(),getApplicationContext());
		dataHelper.loadCache();		
			
		backButtonLayout = (LinearLayout) findViewById(R.id.text_title_back_layout);
		backButtonLayout.setOnClickListener(new VisitorBackLayoutClickListener(this));
		backToTopButton = (Button) findViewById(R.id.activity_backtotop);
		// Stays hidden until the scroll callback a finds the list scrolled far enough down.
		backToTopButton.setVisibility(View.GONE);
		backToTopButton.setOnClickListener(new BackToTopClickListener(this));

		TextView labelSearch = (TextView) findViewById(R.id.addtion_visitor_search);
		
		labelSearch.setOnClickListener(new VisitorSearchClickListener(this));
		
		titleView = (TextView) findViewById(R.id.text_title_back);
	titleView.setOnClickListener(new VisitorTitleBackClickListener(this));
		pullListView = (PullToRefreshListView) findViewById(R.id.activity_visitors_list);
		// The plain ListView inside the wrapper takes the adapter and answers the selection and
		// position calls in scrollToTop and a.
		listView = (ListView) pullListView.getRefreshableView();

	    ContactEvent contactEvent = ContactEventHelper.getInstance(AppApplication.getInstance(getApplicationContext())).getLatest();

		// This activity is registered as both listeners, and pull-to-refresh is switched off on
		// the wrapper.
		pullListView.setOnListViewListener(this);
		pullListView.setOnScreenChangeListener(this);
		pullListView.setPullToRefreshEnabled(false);
		
		// The adapter gets the latest ContactEvent and the wrapper view, then the cached visitors.
		adapter = new com.mirilia.common.addressbook.adapter.VisitorAdapter(this, contactEvent,pullListView);
		adapter.setVisitors(dataHelper.getVisitors());
		listView.setAdapter(adapter);
		title = getResources().getString(R.string.app_my_visitor);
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
	public void l() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled without any action, so no selection reaches the
		// superclass.
		return true;
	}

	@Override
	protected void onDestroy() {
		LogUtils.debug("VisitorListActivity", "onDestroy");
		// The list reference is dropped before teardown, so anything reading items after destroy
		// sees null.
		items = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.debug("VisitorListActivity", "onPause()");
		// Seconds since the epoch. A resume at 2000 followed by a pause at 2030 logs a stay of 30.
		int endTime = (int) (System.currentTimeMillis() / 1000);
		StatisticsUtil.logPageStay(getApplicationContext(), 19,
				endTime - startTime,startTime,endTime, 0,0,0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppApplication.getInstance(this).startSync();
		// Reloaded on each return to the screen. addressBookDoc must have been set in onCreate.
		addressBookDoc.reload();
		// startTime is set on each resume, and the stay up to the next pause is logged in onPause.
		startTime = (int) (System.currentTimeMillis() / 1000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.debug("VisitorListActivity", "onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.debug("VisitorListActivity", "onStop()");
	}

	final void scrollToTop() {
		// Jumps to the first row and hides the button right away, since the list is then at the
		// top.
		listView.setSelection(0);
		backToTopButton.setVisibility(View.GONE);
	}

	// shows the back-to-top button once the list is scrolled past the first 30 rows
	@Override
	public void a(int scrollState, boolean isScrollIdle) {
			// Only the idle state changes the button, so it stays as it is while the list moves.
			// Last visible position 31 shows it, and 30 hides it.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (30 < listView.getLastVisiblePosition()) {
					backToTopButton.setVisibility(View.VISIBLE);
				} else {
					backToTopButton.setVisibility(View.GONE);
				}
			}
	}

	@Override
	public void onLowMemory() {
      if (f_2.a() != null && f_2.a().b()) {
		f_2.a().d();
		}
		super.onLowMemory();
	}



	/**
	 * Built with this activity during construction, before onCreate runs.
	 */
	protected Handler handler = new VisitorHandler(this);
}
