/*
 * Lists the stored notices returned by getType25Notices, reading each notice's note as JSON to
 * take its type and money values and pairing them with the notice's change time. onCreate gets the
 * notice database service for the current contact uid, fills couponItems, and then sets up the
 * views. Finally it marks those notices read on a background thread. initViews picks between the
 * empty view and the list based on couponItems, so loadNotices must run before it.
 */
package com.mirilia.views.activities.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Notice;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.BaseImageLoadActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponEventNoticeActivity extends BaseImageLoadActivity {
	private TextView titleText;
	private LinearLayout emptyLayout;
	private TextView backText;
	private ListView  listView;

	protected NoticeDBService		provider;
	private AddressBookDoc addressBookDoc = null;
	
	/**
	 * Holds one map per notice with a non-empty note, keyed by typeKey, moneyKey and timeKey; a
	 * key is left out when the JSON lacks it.
	 */
	ArrayList<Map<String, String>> couponItems;

	private final String typeKey = "type";
	private final String moneyKey = "money";
	private final String timeKey = "time";
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_count_notice);
		listView = (ListView) findViewById(R.id.act_coupon_notice_listView);
		backText  = (TextView) findViewById(R.id.common_title_btn_back);
		titleText = (TextView) findViewById(R.id.common_title_text);
		titleText.setText(getString(R.string.act_coup_event));
		
		emptyLayout = (LinearLayout) findViewById(R.id.view_empty_notice);
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		// The service is scoped to the current contact's uid, so only that contact's notices are
		// read and marked.
		provider = NoticeDBService.getInstance(addressBookDoc.getContactUid(), this);
		
		loadNotices();
		initViews();
		// Runs after couponItems is built, so the notices are still listed even though they are
		// being marked read.
		startLoading();
	}
	
	private void loadNotices(){
		couponItems = new ArrayList<>();
		
		List<NoticeRecord> recordList = provider.getType25Notices();
		if(recordList != null && recordList.size() > 0){
			for(int i = 0; i < recordList.size(); i++){
				Map<String, String> item = new HashMap<>();
				Notice notice = recordList.get(i).getNotice();
				String note = notice.getNote();
				// Notices with an empty note add no entry at all.
				if(!TextUtil.isEmpty(note)){
					try{
						JSONObject object = new JSONObject(note);
						if(JsonRequestUtils.hasValue(object, typeKey)){
							item.put(typeKey, object.getString(typeKey));
						}
						if(JsonRequestUtils.hasValue(object, moneyKey)){
							item.put(moneyKey, object.getString(moneyKey));
						}
						
						// The time is set inside the try, after the JSON reads. If parsing throws,
						// the map is still added with whatever keys were set before the failure,
						// possibly none.
						item.put(timeKey, notice.getChangeTime());
					}catch(JSONException e){
						e.printStackTrace();
					}
					
					couponItems.add(item);
				}
			}
		}
	}

	private void initViews(){
		backText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CouponEventNoticeActivity.this.finish();
				CouponEventNoticeActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		
		// With no items the empty view is shown and no adapter is set.
		if(AppUtils.isCollectionEmpty(couponItems)){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			listView.setAdapter(new CouponEventNoticeAdapter(CouponEventNoticeActivity.this));
		} 
	}
	
	private void startLoading(){
		// markType25Read runs off the main thread. Nothing waits for it, so the screen can close
		// before it completes.
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				if(provider != null){
					provider.markType25Read();
				}
			}});
		thread.start();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		this.finish();
		// Uses the same exit animation as the back button in the title bar.
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
