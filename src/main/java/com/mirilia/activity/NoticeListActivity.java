/*
 * Notice list screen that reads notices from NoticeHelper and redraws through handler messages.
 * The activity registers itself with the app's AppDataStore in onCreate and unregisters in
 * onDestroy. Every data-change or update callback, and every onResume, reloads the notices and
 * posts message 4 to refreshHandler. The first load runs through LoadNoticesTask. The first resume
 * after creation also shows a cleanup tip alert, and each resume records a timing statistic.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.Feed.adapter.NoticeAdapter;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.helper.DataHelper;
import com.mirilia.common.helper.NoticeHelper;
import com.mirilia.common.stats.StatisticsUtil;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.store.AppDataStore;
import com.mirilia.common.utils.store.DataChangeListener;

import java.util.List;

public class NoticeListActivity extends BaseActivity3 implements DataChangeListener{
	NoticeAdapter adapter;
    protected TextView reloadButton;
    ListView listView;
    protected AppApplication app;
	protected AppDataStore eventBus;
    private boolean justCreated = false;
	protected NoticeHelper noticeHelper;
	protected List notices;
	private DataHelper dataHelper;

	/**
	 * Seconds since the epoch when the activity object was built; onResume measures elapsed time
	 * from it.
	 */
	private int startTime = (int) (System.currentTimeMillis() / 1000);
	
	protected Handler loadHandler = new LoadHandler(this);
    protected Handler refreshHandler = new RefreshHandler(this);

	int unreadCount;

	private void initViews(){
		ReloadClickListener clickListener = new ReloadClickListener(this);

        reloadButton = (TextView) findViewById(R.id.reload_button);
        reloadButton.setOnClickListener(clickListener);
        listView = (ListView) findViewById(R.id.notice_list);
        listView.setOnScrollListener(new ListScrollListener(this));
    } 

    protected List loadNotices(){
    	// Overwrites the notices field on each call and returns that same list.
    	notices = noticeHelper.getNotices();
    	return notices;
    }

    protected void refreshList() {
    	// The reload runs on the caller's thread before the message is queued, so when
    	// refreshHandler handles what=4 the notices field already holds the new list.
    	loadNotices();
        Message message = refreshHandler.obtainMessage();
        message.what = 4;
        refreshHandler.sendMessage(message);
    }

    @Override
    public void onDataChanged(int what) {
        refreshList();
    }

    @Override
    public void onUpdate() {
        refreshList();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        // finish and the slide animation come first; super.onBackPressed then runs on an activity
        // that is already finishing.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_notice_list_activity);
        // The data store is fetched first because both helpers are built on its database.
        eventBus = AppApplication.getInstance(this).getDataStore();
        app = (AppApplication) getApplicationContext();
        noticeHelper = NoticeHelper.getInstance(eventBus.getDatabase(), app);
        dataHelper = DataHelper.getInstance(eventBus.getDatabase(),app);
        initViews();
        new LoadNoticesTask(this).execute();
        LogUtils.debug("NoticeListActivity", "onCreate");
        eventBus.addListener(this);
        // Marks the first resume, so the tip alert appears once per creation and not on every
        // return.
        justCreated = true;
    }

    @Override
    protected void onDestroy() {
        eventBus.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (justCreated) {
            justCreated = false;
            String prompt = getResources().getString(R.string.clean_notice_tips);
            StorageUtils.showAlert("", prompt, this);
        }
        refreshList();

        int nowTime = (int) (System.currentTimeMillis() / 1000);
        // Elapsed seconds since construction are recorded under event 21. For example, created at
        // 1000 and resumed at 1045 gives 45. Later resumes report larger totals because startTime
        // never changes.
        StatisticsUtil.recordEvent(getApplicationContext(), 21, nowTime-startTime, startTime, nowTime, 0, 0, 0);
        
    }
 
}
