/*
 * Lists the users behind a set of expressions passed in the intent's "praiseList" extra. onCreate
 * puts the entry count in the title, collects one user id per entry, and starts a PraiseUserLoader
 * that reports through AllExpressionLoadCallback. The list is saved to instance state when
 * non-empty and read back on restore, and a hint message appears on the first resume only.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.Expression;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.PraiseUserLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllExpressionActivity extends BaseActivity3{
	protected List praiseList = new ArrayList();
	protected int pageSize = 4;
	private TextView praiseButton;
	ExpressionListAdapter listAdapter;
	ListView praiseListView;
	protected LinearLayout contentLayout;
	/**
	 * Applied as the list selection on every resume; it starts at 0.
	 */
	int scrollPosition;
	private ArrayList praiseIds = new ArrayList();
	private PraiseUserLoader idLoader;
	private AllExpressionLoadCallback loadCallback;
	protected AppDataStore dataManager;
	/**
	 * Set in onCreate and cleared after the first resume, so the hint shows once per creation.
	 */
	private boolean showHint;
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android calls this after onCreate, so it replaces the intent's list, but the title and
		// id list were already built from the intent. If no list was saved, Bundle returns null
		// here.
		praiseList = (List)savedInstanceState.getSerializable("praiseList");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_all_expression);
		dataManager = AppApplication.getInstance(this).getDataStore();
		praiseButton = (TextView) findViewById(R.id.praise_button);
		praiseButton.setOnClickListener(new AllExpressionClickListener(this));
		TextView titleView = (TextView) findViewById(R.id.praise_title);
		String titleFormatStr = getResources().getString(R.string.praise_activity_title_format);
		// The caller must supply a List of Expression under "praiseList"; the title shows its
		// size, so three entries fill the format with 3.
		praiseList = (List) getIntent().getSerializableExtra("praiseList");
		titleView.setText(String.format(titleFormatStr, praiseList.size()));
		
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		praiseListView = (ListView) findViewById(R.id.praise_list);
		praiseListView.setOnScrollListener(new AllExpressionScrollListener(this));
		int size = praiseList.size();
		
		for (int i = 0; i < size; i++) {
			// Ids are taken in list order, one per entry, duplicates included; each element must
			// be an Expression.
			praiseIds.add(Integer.valueOf(((Expression)praiseList.get(i)).getUserId()));
		}
		
		loadCallback = new AllExpressionLoadCallback(this);
		idLoader = new PraiseUserLoader(praiseIds, loadCallback);
		// The loader starts its own work and reports results through loadCallback.
		idLoader.start();
		
		showHint = true;
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored only when StorageUtils.isEmpty reports the list as non-empty.
		if (!com.mirilia.common.utils.StorageUtils.isEmpty(praiseList)) {
			outState.putSerializable("praiseList", (Serializable)praiseList);
		}
	}
	
	protected void onResume() {
		// The saved scroll position is applied before super.onResume runs.
		praiseListView.setSelection(scrollPosition);
		super.onResume();
		if (showHint) {
			com.mirilia.common.utils.StorageUtils.showMessage("", getResources().getString(R.string.profile_praise_send), this);
			showHint = false;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

}
