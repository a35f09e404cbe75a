/*
 * Lets the user pick a currency rate and remembers the choice. onCreate reads the current code,
 * then either shows the error view when offline or starts SimpleFetchTask. That task's reply
 * reaches the handler, which fills the list through showRates. Tapping a row stores the rate as
 * the global default currency and in shared preferences, returns it under "rate" and finishes.
 */
package com.mirilia.views.activities.ota;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirilia.R;
import com.mirilia.addressbook.SimpleFetchTask;
import com.mirilia.model.ota.Rate;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.List;

public class SelectRateActivity extends Activity{
	private String code;
	private LinearLayout rateContainer;
	List<Rate> rates;
	LoadingDialog2 loadingDialog;
	private TextView closeButton;
	LinearLayout errorView;

	private void initViews(){
		loadingDialog = new LoadingDialog2(this);
		errorView = (LinearLayout)findViewById(R.id.load_error); 
		closeButton = (TextView)findViewById(R.id.tv_back);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rateContainer = (LinearLayout)findViewById(R.id.rate_list);
	}


	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 0 shows the error view; what 1 carries the rate list and replaces the rows.
			loadingDialog.hideLoading();
			switch(msg.what){
			case 0:
				errorView.setVisibility(View.VISIBLE);
				break;
			case 1:
				errorView.setVisibility(View.GONE);
				rates = (List<Rate>)msg.obj;
				showRates();
				break;
			default:
				break;
			}
		}
	};

	final void saveRate(Rate rate){
		// Sets the app-wide default currency before saving, so code that reads
		// AppConfig.DEFAULT_CURRENCY sees the new code at once.
		AppConfig.DEFAULT_CURRENCY = rate.getCode();
		SharedPreferences sp = getSharedPreferences("rate",MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("rate_history", new Gson().toJson(rate));
		// commit writes synchronously on the calling thread; the JSON stored under "rate_history"
		// holds the whole Rate.
		editor.commit();
	}

	final void showRates(){
		// Clears the old rows so a repeated reply does not duplicate the list.
		rateContainer.removeAllViews();
		Rate current = new Rate();
		current.setCode(code);
		// A probe Rate with only the code set is looked up through Rate.equals; a result of -1
		// leaves every row unmarked.
		int currentIndex = rates.indexOf(current);
		for(int i = 0;i< rates.size();i++){
			final Rate r = rates.get(i);
			View v = LayoutInflater.from(this).inflate(R.layout.rate_list_item,null);
			TextView nameView = (TextView)v.findViewById(R.id.rate_name);
			ImageView checkView = (ImageView)v.findViewById(R.id.dl_icon);
			// A rate with an empty name keeps the layout's default row text.
			if(!TextUtil.isEmpty(rates.get(i).getName())){
				nameView.setText(rates.get(i).getName() +" - "+rates.get(i).getCode());
			}
			if(i==currentIndex){
				checkView.setVisibility(View.VISIBLE);
				// The current rate's row is disabled, so tapping it does not fire the listener
				// below.
				v.setEnabled(false);
			}else{
				checkView.setVisibility(View.INVISIBLE);
				v.setEnabled(true);
			}
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveRate(r);
					Intent data = new Intent();
					data.putExtra("rate",r);
					setResult(RESULT_OK,data);
					finish();
				}
			});
			rateContainer.addView(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_rate);
		Bundle bundle = getIntent().getExtras();
		code = bundle.getString("code");
		initViews();
		if(!AppUtils.isNetworkAvailable(this)){
			errorView.setVisibility(View.VISIBLE);
		}else{
			loadingDialog.showLoading();
			errorView.setVisibility(View.GONE);
			new SimpleFetchTask(handler).start();
		}
	}
}
