/*
 * Shows the user's blocked list. The handler is built in the constructor, before onCreate.
 * onCreate hides the empty layout but fills in its texts, attaches item click and long-click
 * listeners, creates the adapter, and then starts BlackListLoadTask to load the entries.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.Feed.adapter.BlackListAdapter;
import com.mirilia.R;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.utils.data.AppDataStore;

public class BlackListActivity extends BaseActivity3 {
	protected BlackListAdapter blackListAdapter;
	ListView blackListView;
	LinearLayout emptyLayout;
	protected AppDataStore dataManager;
	protected Handler handler;
	private TextView emptyTitle, emptyHint;

	public BlackListActivity() {
		// Built at construction, so it exists before onCreate starts the load task.
		handler = new BlackListHandler(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		dataManager = AppApplication.getInstance(this).getDataStore();
		((TextView) findViewById(R.id.back_btn))
				.setOnClickListener(new BlackListBackListener(this));
		emptyTitle = (TextView) findViewById(R.id.empty_title_txt);
		emptyHint = (TextView) findViewById(R.id.empty_hint_txt);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		// The empty layout starts hidden, with its texts already set, so only its visibility needs
		// changing later.
		emptyLayout.setVisibility(View.GONE);
		emptyTitle.setText(R.string.black_empty_title);
		emptyHint.setText(R.string.black_empty_hint);
		blackListView = (ListView) findViewById(R.id.blacklist_listview);
		blackListView.setOnItemClickListener(new BlackListItemClickListener(this));
		blackListView.setOnItemLongClickListener(new BlackListItemLongClickListener(this));
		blackListAdapter = new BlackListAdapter(this);
		// Started last, after the listeners and adapter exist.
		new BlackListLoadTask(this).execute(new Void[0]);
	}
}
