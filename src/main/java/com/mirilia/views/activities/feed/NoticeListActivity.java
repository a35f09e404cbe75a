/*
 * Shows the current account's recent notices in a list and keeps the list in step with the notice
 * store. onCreate wires the views, opens per-uid NoticeDBService and ContactDao instances and
 * starts a NoticeLoadTask. It also registers as an address book listener, which onDestroy removes.
 * Two main-thread handlers apply results: loadHandler builds the adapter and records a load
 * record, and refreshHandler pushes a reloaded list into an existing adapter. reloadNotices runs
 * on every resume and every address book callback, and notices are marked read on back and when
 * loadHandler gets what 1.
 */
package com.mirilia.views.activities.feed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.AddressBookListener;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.actions.ActionListAdapter;
import com.mirilia.views.adapters.FeedNoticeAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NoticeListActivity extends BaseImageLoadActivity implements AddressBookListener {

	ListView listView;
	FeedNoticeAdapter adapter;
	protected TextView refreshButton;

	protected List<NoticeRecord> notices;
	protected AppApplication application;
	protected NoticeDBService noticeProvider;

	protected AddressBookDoc addressBookDoc;
	long resumeTime;
	private boolean firstResume = false;
	private int createTimeSeconds = (int) (System.currentTimeMillis() / 1000L);
	private ContactDao secondaryProvider;
	int scrollPosition;

	/**
	 * Handles what 0 and 1 only; any other value still builds a LoadRecord but neither shows nor
	 * saves anything.
	 */
	protected Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadRecord record = new LoadRecord();
			record.setUid(addressBookDoc.getContactUid());
			record.setItemType(20);
			long endTime = System.currentTimeMillis();
			record.setStartTime(createTime);
			record.setEndTime(endTime);
			// createTime is declared below, but all field initialisers run during construction,
			// before any message arrives. Example: created at 1000 ms and handled at 1800 ms gives
			// a duration of 800.
			record.setDuration(endTime-createTime);
			switch(msg.what){
			// Case 0 also shows a "no more data" toast and records result 0, but unlike case 1 it
			// does not mark notices read.
			case 0:
				adapter = new FeedNoticeAdapter(NoticeListActivity.this,R.layout.notice_content_post,notices);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(adapter);
				AppUtils.dismissDialog();
				// The dimension gives the toast's vertical offset from the bottom edge.
				int top = (int)(NoticeListActivity.this.getResources().getDimension(R.dimen.hint_dialog_top) );
				AppUtils.showCustomToast(NoticeListActivity.this, getString(R.string.no_more_data_hint), Gravity.BOTTOM, 0, top);
				record.setResult(0);
				StatCollector.saveRecordAsync(NoticeListActivity.this, record);
				break;
			case 1:
				AppUtils.dismissDialog();
				adapter = new FeedNoticeAdapter(NoticeListActivity.this,R.layout.notice_content_post,notices);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(adapter);
				record.setResult(1);
				StatCollector.saveRecordAsync(NoticeListActivity.this, record);
				// Marks the recent notices read only after the adapter is showing them.
				flushNotices();
				break;
			}
		}
	};

	long createTime = System.currentTimeMillis();


	/**
	 * If the adapter does not exist yet, the reloaded list stays in notices until loadHandler
	 * builds an adapter from it. setSelection runs either way.
	 */
	protected Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 4:
				if(adapter != null){
					adapter.setNotices(notices);
					adapter.notifyDataSetChanged();
					if(notices.size() > 0){
					}
				}
				break;
			case 5:
				if(adapter != null){
					adapter.setNotices(notices);
					adapter.notifyDataSetChanged();
					if(notices.size() > 0){
					}
				}
				break;
			}
			listView.setSelection(scrollPosition);
		}
	};

	private void initViews(){
		NoticeBackListener listener = new NoticeBackListener(this);
		this.refreshButton = (TextView)this.findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(listener);
		listView = (ListView)this.findViewById(R.id.notice_list);

		this.listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Records the first visible row on each scroll state change so refreshHandler can
				// restore it after a refresh.
				scrollPosition = listView.getFirstVisiblePosition();
			}

		});

		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				// The dialog's which index follows this array: 0 deletes, 1 copies.
				String[] actions = new String[]{getResources().getString(R.string.delete),getResources().getString(R.string.copy)};
				AlertDialog.Builder builder = new AlertDialog.Builder(NoticeListActivity.this);
				AlertDialog dialog = builder.setAdapter(new ActionListAdapter(actions,NoticeListActivity.this), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch(which){
						case 0:
							// The store row is deleted by id before the in-memory entry. The row
							// position is used directly as an index into notices, so rows must
							// line up one to one with notices.
							noticeProvider.deleteById(Long.valueOf(notices.get(position).getNoticeId()));
							notices.remove(position);
							adapter.setNotices(notices);
							adapter.notifyDataSetChanged();
							// Deleting the last notice closes the screen.
							if(AppUtils.isCollectionEmpty(notices)){
								finish();
								overridePendingTransition(R.anim.none, R.anim.push_left_out);
							}
							break;
						case 1:
							break;
						}
					}
				}).show();
				if(dialog.getListView() != null){
					dialog.getListView().setSelector(R.drawable.dialog_button);
				}

				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	final void flushNotices(){
		// notices is null until the first load, and an empty list has nothing to mark.
		if(notices != null && notices.size() > 0){
			noticeProvider.markRecentRead();
		}
	}

	protected List<NoticeRecord> loadNotices(){
		// Each call builds a new list object, so an adapter holding the previous list sees no
		// change until setNotices receives this one.
		notices = new CopyOnWriteArrayList<NoticeRecord>(noticeProvider.getRecentNotices());
		// Copying through a LinkedHashSet drops duplicates by equals while keeping first-seen
		// order. For example, [A, B, A] becomes [A, B].
		LinkedHashSet<NoticeRecord> set = new LinkedHashSet<NoticeRecord>(notices);
		notices.clear();
		notices.addAll(set);
		// leave out praise notices whose praise level is -1
		for(int i=0;i<notices.size();i++){
			NoticeRecord nr = notices.get(i);
			if(nr.getNotice() != null && nr.getNotice().getType().equals("newpraise")){
				FeedPraise praise = CommentApi.parseNewExpression(nr.getNotice().getNote());
				// Notices whose text does not parse to a praise are kept.
				if(praise != null){
					if(praise.getPraiseLevel() == -1){
						notices.remove(nr);
						// Stepping back keeps the next element, which removal shifted into slot i,
						// from being skipped.
						i--;
					}
				}

			}
		}
		return notices;
	}
	/**
	 * The list is rebuilt on the calling thread, then what 4 is posted so the adapter update runs
	 * on the handler's thread.
	 */
	protected void reloadNotices(){
		loadNotices();
		Message msg = refreshHandler.obtainMessage();
		msg.what = 4;
		refreshHandler.sendMessage(msg);
	}
	@Override
	public void onUserChanged(int contactUid) {
		reloadNotices();
	}

	@Override
	public void onDataRefresh() {
		reloadNotices();
	}
	@Override
	public void onBackPressed(){
		flushNotices();
		finish();
		overridePendingTransition(R.anim.none, R.anim.push_left_out);
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list_layout);
		this.addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		application = (AppApplication)getApplicationContext();
		noticeProvider = NoticeDBService.getInstance(addressBookDoc.getContactUid(),application);
		secondaryProvider = ContactDao.getInstance(addressBookDoc.getContactUid(), application);
		initViews();
		NoticeLoadTask task = new NoticeLoadTask(this);
		// NoticeLoadTask gets an empty FeedItem array as its input.
		task.execute(new FeedItem[0]);
		AppLog.info("NoticeListActivity", "onCreate");
		this.addressBookDoc.addListener(this);
		firstResume = true;
	}
	@Override
	protected void onDestroy(){
		addressBookDoc.removeListener(this);
		super.onDestroy();
	}
	@Override
	public void onLowMemory(){
		super.onLowMemory();
	}
	@Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        // The progress dialog is shown only on the resume right after onCreate, and loadHandler
        // dismisses it.
        if(firstResume){
        	firstResume = false;
        	AppUtils.showProgressDialog("", getResources().getString(R.string.loading), this);
        }
        // This also runs on the first resume, so the store is read both here and by the load task.
        reloadNotices();
    }
	@Override
	public void onStop(){
		super.onStop();
		long currentTime = System.currentTimeMillis();
		LoadRecord record = new LoadRecord();
		record.setItemType(56);
		record.setUid(addressBookDoc.getContactUid());
		// The record covers the span from the latest resume to this stop, and its result is always
		// 1.
		record.setStartTime(resumeTime);
		record.setEndTime(currentTime);
		record.setDuration(currentTime-resumeTime);
		record.setResult(1);
		StatCollector.saveRecordAsync(this, record);
	}


}
