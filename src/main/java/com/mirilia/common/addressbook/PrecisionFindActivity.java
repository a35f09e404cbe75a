/*
 * Builds the find screen from its layout, fills the keyword box from the intent, and hands each
 * control to a listener object built with this activity: a key listener on the box, and click
 * listeners on back and confirm. The back key finishes with a slide-out-to-right animation. Every
 * pause and resume is reported to MobclickAgent.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.SearchTask;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.service.common.util.StringUtil;
import com.mirilia.views.activities.MangerActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen for finding one contact by mirilia id. An id passed in the "miriliaId" extra prefills
 * the search box.
 */
public class PrecisionFindActivity extends MangerActivity {

	private TextView backButton = null;
	private TextView confirmButton = null;
	EditText searchEdit = null;
	ContactSearch contactHolder = null;
	/**
	 * Created with this activity while the activity is being constructed, before onCreate has
	 * found any view.
	 */
	PrecisionFindListener keyListener = new PrecisionFindListener(this);
	String miriliaId;
	AppDataStore addressBookDoc;
	SearchTask loader=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_precise_find);

		Bundle extras  = getIntent().getExtras();
			if(extras != null  ){
				// A missing key leaves miriliaId null. A non-String value under this key throws
				// ClassCastException.
				miriliaId = (String) extras.get("miriliaId");
		}
		searchEdit = (EditText) findViewById(R.id.addressbook_find_keyword);
	//设置EditText 键盘的键盘类型
		searchEdit.setKeyListener(new PrecisionFindKeyListener(this));
		backButton = (TextView) findViewById(R.id.text_title_back);
		confirmButton = (TextView) findViewById(R.id.confirm_find_button);
		// getInstance(this) returns the stored application singleton, or casts this context's
		// application on first use.
		addressBookDoc = AppApplication.getInstance(this)
				.getAddressBookDoc();
		backButton = (TextView) findViewById(R.id.text_title_back);
		backButton.setOnClickListener(new PrecisionFindBackClickListener(this));
		confirmButton.setOnClickListener(new PrecisionFindConfirmClickListener(this));
		// Only a non-empty id is written into the box, so a missing extra leaves it as the layout
		// set it.
		if(!StringUtil.isEmpty(miriliaId)){
			//填充精确找人edittext
			searchEdit.setText(miriliaId);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event is handled here. Repeats from a held key (repeat count
		// above 0) go to the superclass, so one press finishes the screen once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 返回处理
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call below, so each visit to this screen is
		// opened and closed in the analytics.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}



}
