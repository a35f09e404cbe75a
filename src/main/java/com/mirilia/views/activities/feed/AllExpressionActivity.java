/*
 * Lists the users who reacted to a feed item. The caller passes a "praiseList" of FeedPraise
 * entries; their count fills the title, and their user ids go to an IntArrayCheckTask. That task
 * reports back through an AllExpressionActivityHandler. A progress dialog appears on the first
 * resume after creation. Each pause saves a LoadRecord of the time spent since the last resume,
 * and the list is kept across instance-state saves when non-empty.
 */
package com.mirilia.views.activities.feed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.IntArrayCheckTask;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseImageLoadActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllExpressionActivity extends BaseImageLoadActivity {

	private TextView closeButton;
	protected List<FeedPraise> praiseList = new ArrayList<FeedPraise>();
	int scrollPosition;
	protected AddressBookDoc addressBook;
	protected LinearLayout praiseContainer;
	ListView listView;
	AllExpressionAdapter adapter;
	protected int pageSize = 4;
	/**
	 * Set at the end of onCreate and cleared on the first onResume, so the dialog shows once per
	 * creation.
	 */
	private boolean needsToast;
	private IntArrayCheckTask loader;
	private AllExpressionActivityHandler loadCallback;
	private ArrayList<Integer> praiseIds = new ArrayList<Integer>();// 点赞者列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expression_list);
		// A failure here leaves addressBook null, which the check below turns into finish.
		try {
			addressBook = AppApplication.getInstance(AllExpressionActivity.this)
					.getAddressBookDoc();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (addressBook == null) {
			finish();
			return;
		}
		closeButton = (TextView) findViewById(R.id.cancel_button);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		TextView titleView = (TextView) findViewById(R.id.title);
		String titleFormat = getResources().getString(R.string.feed_expression_title);

		// The caller must supply "praiseList"; the size call below needs it non-null.
		praiseList = (List<FeedPraise>) getIntent().getSerializableExtra("praiseList");
		// The format's placeholder gets the entry count, e.g. 3 for three reactions.
		titleView.setText(String.format(titleFormat, praiseList.size()));
		
        praiseContainer = (LinearLayout) findViewById(R.id.praise_container);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnScrollListener(new AllExpressionScrollListener(this));
		adapter = new AllExpressionAdapter(this);
		listView.setAdapter(adapter);
		
		int length = praiseList.size();
		// Ids follow list order and duplicates are kept.
		for (int i = 0; i < length; i++) {
			praiseIds.add(praiseList.get(i).getUserId());
		}
		loadCallback = new AllExpressionActivityHandler(this);
		loader = new IntArrayCheckTask(praiseIds, loadCallback);
		// Started after the adapter is set, with the collected ids; results arrive through
		// loadCallback.
		loader.start();
		
		needsToast = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Total time is pause minus resume, e.g. resumed at 1000 ms and paused at 4000 ms gives
		// 3000.
		long endTime = System.currentTimeMillis();
		LoadRecord record = new LoadRecord();
		record.setActId(68);
		record.setUid(addressBook.getContactUid());
		record.setTotalTime(endTime - resumeTime);
		record.setStartTime(resumeTime);
		record.setEndTime(endTime);
		record.setNum(1);
		StatCollector.saveRecordAsync(this, record);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		praiseList = (List<FeedPraise>) savedInstanceState
				.getSerializable("praiseList");
	}

	private long resumeTime;

	@Override
	protected void onResume() {
		// Scrolls back to scrollPosition each time the screen resumes.
		listView.setSelection(scrollPosition);
		super.onResume();
		if (needsToast) {
			AppUtils.showProgressDialog("",
					getResources()
							.getString(R.string.feed_load_ready_hint),
					AllExpressionActivity.this);
			needsToast = false;
		}
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty list is written to the bundle.
		if (!AppUtils.isCollectionEmpty(praiseList)) {
			outState.putSerializable("praiseList", (Serializable) praiseList);
		}
	}

}
