/*
 * Shows images from the URLs in the launching intent in a swipeable ViewPager. A translucent
 * overlay holds a page indicator, a counter text and cancel and save buttons. onCreate reads the
 * URLs and the start index, builds ImagePagerAdapter, and puts the pager, the indicator and the
 * counter on that index; later page changes go to PageChangeListener. On back, the activity hands
 * picList to its caller with RESULT_OK. On destroy it passes each URL, with CacheOptions.c(), to
 * com.a.a.c.f.a before the base teardown.
 */
package com.mirilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.PageControlView;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.utils.store.AppDataStore;

import java.util.ArrayList;

public class PushFeedShowImageActivity extends BaseActivity3 {
	
	/**
	 * Sent back to the caller under the "picList" extra by both back handlers; onCreate replaces
	 * it with a new list.
	 */
	ArrayList picList = new ArrayList();
	
	/**
	 * Comes from the "picUrlList" intent extra; onCreate reads its size, so the extra must be
	 * present.
	 */
	ArrayList picUrlList = null;
	/**
	 * Start page: the "selectedIndex" extra (default 0), replaced by the saved "STATE_POSITION"
	 * when the activity is recreated.
	 */
	protected int selectedIndex = 0;
	protected AppApplication appApplication;

	/*****
	 * content container to display images
	 ******/
	ViewPager viewPager;
	protected PageControlView pageControl;
	
	AppDataStore imageConfig;
	

	private LinearLayout overlayLayout;
	
	private TextView saveButton;
	
	private TextView cancelButton;
	
	TextView counterText;
	
	ImagePagerAdapter adapter;

	
	@Override
	public void onBackPressed() {
		// Sets RESULT_OK with picList before finishing, like the back-key branch of onKeyDown but
		// without its slide animation.
		Intent i = new Intent();
		i.putStringArrayListExtra("picList", picList);
		setResult(RESULT_OK,i);
		finish();
		super.onBackPressed();
	}

	
	final String fileUriPrefix = "file://";
	final String toFileUri(String arg)
	{
		return fileUriPrefix + arg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.activity_show_image);
		
		appApplication = (AppApplication) getApplication();
		imageConfig = appApplication.getAddressBookDoc();
		
		picUrlList = getIntent().getStringArrayListExtra("picUrlList");
		picList=new ArrayList();
		selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
		// After recreation the saved page takes priority over the intent's index, which stays as
		// the fallback if the key is absent.
		if (savedInstanceState != null) {
			selectedIndex = savedInstanceState.getInt("STATE_POSITION", selectedIndex);
		}
		
		adapter = new ImagePagerAdapter(PushFeedShowImageActivity.this, picUrlList);
		
		viewPager = (ViewPager) findViewById(R.id.pager_image);
		viewPager.setAdapter(adapter);

		pageControl = (PageControlView) findViewById(R.id.page_control);

		cancelButton = (TextView) findViewById(R.id.bt_navigate_home);
		saveButton = (TextView) findViewById(R.id.bt_save_pic);

		counterText = (TextView) findViewById(R.id.text_image_counter);

		cancelButton.setOnClickListener(new CancelClickListener2(this));

		saveButton.setOnClickListener(new SaveClickListener(this));


		overlayLayout = (LinearLayout) findViewById(R.id.layout_control);
		// Drawable alpha runs from 0 to 255, so 100 makes the overlay background about 39% opaque;
		// only the background changes, not the buttons.
		overlayLayout.getBackground().setAlpha(100);

		// Indicator count, current item and counter all start from the same index so the three
		// agree when the screen opens.
		pageControl.setCount(picUrlList.size());

		viewPager.setCurrentItem(selectedIndex);

		pageControl.updateIndicators(selectedIndex);

		// The counter shows a one-based position: index 2 of 5 URLs formats praise_status with 3
		// and 5.
		counterText.setText(String.format(getResources().getString(R.string.praise_status), selectedIndex + 1, picUrlList.size()));

		// Registered last, so the setCurrentItem call above cannot reach PageChangeListener; only
		// later page changes do.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	

	@Override
	protected void onDestroy() {
		// A null or empty list skips the loop; otherwise each URL is handled before the base
		// onDestroy runs.
		if(picUrlList != null && picUrlList.size() != 0){
			for(int i = 0; i < picUrlList.size(); i++){
			     	com.a.a.c.f.a((String) picUrlList.get(i), CacheOptions.c());
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first down event of a back press: it returns picList with RESULT_OK,
		// finishes with a right-slide transition and returns true so the base class does not act
		// on it too. Repeats from a held key go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent i = new Intent();
			i.putStringArrayListExtra("picList", picList);
			setResult(RESULT_OK,i);
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the visible page under "STATE_POSITION"; onCreate reopens there when recreated.
		savedInstanceState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

}
