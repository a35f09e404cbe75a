/*
 * Lists the zones of a city and returns the one the user picks. onCreate reads the city id and
 * current zone id from the extras, shows a loading dialog and starts a ZoneListTask. That task's
 * reply reaches the handler, which stores the list in zones and builds one row per zone in
 * showZones. Tapping a row, or the R.id.selected view, puts a Zone under "zone" in the result and
 * finishes. The R.id.tv_back view finishes with no result.
 */
package com.mirilia.views.activities.ota;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.ZoneListTask;
import com.mirilia.model.ota.Zone;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.ArrayList;

public class SelectAreaActivity extends Activity {
	private int cityId;
	private int zoneId;
	private TextView selectButton;
	private LinearLayout zoneContainer;
	TextView closeButton;
	ArrayList<Zone> zones = new ArrayList<Zone>();
	LoadingDialog2 loadingDialog;


	private void initViews(){
		loadingDialog = new LoadingDialog2(this);
		selectButton = (TextView)findViewById(R.id.tv_back);
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		closeButton = (TextView)findViewById(R.id.selected);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a new Zone that carries only the name shown on this view, so no zone id
				// travels with it.
				Intent data = new Intent();
				Zone zone = new Zone();
				zone.setZone_name(closeButton.getText().toString());
				data.putExtra("zone", zone);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		zoneContainer = (LinearLayout)findViewById(R.id.zone_list);
	}
	
	/**
	 * Every message hides the loading dialog first. Only what == 1 carries a zone list in obj; any
	 * other code leaves the screen empty.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.hideLoading();
			switch(msg.what){
			case 1:
				zones = (ArrayList<Zone>)msg.obj;
				showZones();
				break;
			default: break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		initViews();
		Bundle bundle = getIntent().getExtras();
		cityId = bundle.getInt("cityId");
		// The zone id arrives as a string and defaults to "0"; a non-numeric value makes parseInt
		// throw here.
		zoneId = Integer.parseInt(bundle.getString("zoneId","0"));
		loadingDialog.showLoading();
		new ZoneListTask(cityId, handler).start();
	}

	final void showZones(){
		// Becomes true when any zone's id equals the incoming zoneId, and that row also gets its
		// check icon shown.
		boolean isCurrent = false;
		for(int i = 0;i<zones.size();i++){
			final Zone zone = zones.get(i);
			View v = LayoutInflater.from(this).inflate(R.layout.dl_list_item, null);
			TextView nameView = (TextView)v.findViewById(R.id.dl_name);
			ImageView checkView = (ImageView)v.findViewById(R.id.dl_icon);
			if(zone.getZoneid() == zoneId){
				isCurrent = true;
				checkView.setVisibility(View.VISIBLE);
			}
			nameView.setText(zones.get(i).getZone_name());
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					data.putExtra("zone", zone);
					setResult(RESULT_OK, data);
					finish();
				}
			});
			zoneContainer.addView(v);
		}
		// The empty_zone view is shown whenever no listed zone matched zoneId, including when the
		// list is empty.
		if(!isCurrent){
			findViewById(R.id.empty_zone).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.empty_zone).setVisibility(View.GONE);
		}
	}
}
