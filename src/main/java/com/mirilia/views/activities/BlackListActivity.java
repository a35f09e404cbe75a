/*
 * Shows the user's blacklist in a ListView. onCreate wires the views and shows a loading dialog,
 * and every onResume starts a BlackListLoadTask. Handler message 0 shows an empty list with the
 * footer visible. Message 1 carries a List in obj and shows it with the footer hidden. Both
 * messages dismiss the dialog.
 */
package com.mirilia.views.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.adapters.BlacklistAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseImageLoadActivity {

	/** 黑名单 停靠栏 */
	LinearLayout footerLayout;
	/**
	 * 空黑名单提示文字
	 */
	private TextView emptyTitleView;
	private TextView emptyHintView;
	private ImageView emptyIconView;

	/**
	 * Taken from the application in onCreate; this class keeps it for subclasses and does not use
	 * it itself.
	 */
	protected AddressBookDoc addressBook;
	protected BlacklistAdapter adapter;

	/** 黑名单 ListView */
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);

		addressBook = AppApplication.getInstance(BlackListActivity.this)
				.getAddressBookDoc();

		// The back control is found by the id title_back_img but used as a TextView. Tapping it
		// finishes the activity with a fade-in / fade-out-down transition.
		TextView title = (TextView) this.findViewById(R.id.title_back_img);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out_down);
			}
		});

		emptyTitleView = (TextView) findViewById(R.id.tv_nothing_hint);
		emptyHintView = (TextView) findViewById(R.id.tv_nothing_hint_hint);
		emptyIconView = (ImageView) findViewById(R.id.iv_nothing_logo);
		// The empty-state icon stays hidden; only the two hint texts set below are shown.
		emptyIconView.setVisibility(View.GONE);

		footerLayout = (LinearLayout) findViewById(R.id.footer_containner);
		// The footer is hidden until handler message 0 reports an empty blacklist.
		footerLayout.setVisibility(View.GONE);

		emptyTitleView.setText(R.string.blackList_nothing_hint);
		emptyHintView.setText(R.string.blackList_nothing_hint2);

		listView = (ListView) this.findViewById(R.id.lv_black_list);
		// Both listeners receive this activity so they can act on it when an entry is tapped or
		// long-pressed.
		listView.setOnItemClickListener(new BlackListItemClickListener(this));
		listView.setOnItemLongClickListener(
				new BlackListItemLongClickListener(this));

		// The adapter starts without a list; handler sets one and attaches the adapter to
		// listView.
		adapter = new BlacklistAdapter(BlackListActivity.this);

		// The dialog is shown once per creation. Later reloads from onResume still call
		// dismissDialog, even when no dialog is showing.
		AppUtils.showProgressDialog("", getString(R.string.progress_msg_loading),
				this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The load runs on every resume, including the first one right after onCreate, so
		// returning to this screen refreshes the list.
		new BlackListLoadTask(this).execute();
	}

	/**
	 * Message 0 means there are no entries. Message 1 means obj holds the loaded entries.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// An empty list is set so the ListView shows no rows, and the footer becomes
				// visible.
				adapter.setBlacklist(new ArrayList());
				listView.setAdapter(adapter);
				footerLayout.setVisibility(View.VISIBLE);
				AppUtils.dismissDialog();
				break;
			case 1:
				List blacklist = (List) msg.obj;
				// The adapter is reset only when there is no list yet or the entries changed. A
				// reload with equal entries keeps the current list on screen.
				if (adapter.getBlacklist() == null
						|| !adapter.getBlacklist().equals(blacklist)) {
					adapter.setBlacklist(blacklist);
					listView.setAdapter(adapter);
				}
				// A non-empty result hides the footer even when the adapter was left unchanged.
				footerLayout.setVisibility(View.GONE);
				AppUtils.dismissDialog();
				break;
			}
		}
	};
}
