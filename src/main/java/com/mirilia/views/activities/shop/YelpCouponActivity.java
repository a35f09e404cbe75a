package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirilia.api.CommentCallback;
import com.mirilia.coupon.CouponPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.WebViewActivity;
import com.mirilia.views.adapters3.CouponAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.List;

/**
 * Lists the coupons for the current user. It also receives the coupon request's callbacks.
 */
public class YelpCouponActivity extends BaseImageLoadActivity implements
		View.OnClickListener, CommentCallback {
	ListView couponList;
	RelativeLayout emptyLayout;
	RelativeLayout contentLayout;
	CouponAdapter couponAdapter;
	LoadingDialog2 loadingDialog;
	int addressBookCount;

	/**
	 * Nothing was found, so the empty layout is shown. The view work is posted with runOnUiThread
	 * because the request runs on the worker thread started in onCreate.
	 */
	@Override
	public void onNotFound(int flag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				emptyLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onSuccess(int flag, final ApiResponse<?> response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The data is cast to a raw List. A null or empty list shows the empty layout
				// instead of the content.
				List response_data = (List) response.getData();
				if (!CollectionUtils.isEmpty(response_data)) {
					couponAdapter = new CouponAdapter(YelpCouponActivity.this,
							response_data);
					couponList.setAdapter(couponAdapter);
					contentLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
				}
				// The dialog is dismissed on both branches, so a result always closes the spinner.
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * On error only the dialog is closed. Both layouts keep whatever visibility they had.
	 */
	@Override
	public void onError(int flag) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog.dismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131624053:
			finish();
			break;
		case 2131624291:
			Intent intent = new Intent(YelpCouponActivity.this,
					WebViewActivity.class);
			if ((AppConfig.activeDomain != null)
					&& (AppConfig.activeDomain.getCouponHelpDomain() != null)) {
				intent.putExtra("url", AppConfig.activeDomain
						.getCouponHelpDomain().toString());
			}
			intent.putExtra("name", getString(2131297453));
			startActivity(intent);
			overridePendingTransition(2130968616, 2130968617);
			break;
		// Both of these ids open the same history screen.
		case 2131625213:
			startActivity(new Intent(YelpCouponActivity.this,
					YelpHistoryActivity.class));
			overridePendingTransition(2130968616, 2130968617);
			break;
		case 2131625996:
			startActivity(new Intent(YelpCouponActivity.this,
					YelpHistoryActivity.class));
			overridePendingTransition(2130968616, 2130968617);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903573);
		couponList = (ListView) findViewById(2131625994);
		contentLayout = (RelativeLayout) findViewById(2131625993);
		emptyLayout = (RelativeLayout) findViewById(2131625995);
		findViewById(2131624053).setOnClickListener(this);
		findViewById(2131625213).setOnClickListener(this);
		findViewById(2131625996).setOnClickListener(this);
		findViewById(2131624291).setOnClickListener(this);
		AppApplication appApplication = AppApplication.getInstance(this);
		// This field holds the uid of the address book document and is sent as the first request
		// argument.
		addressBookCount = appApplication.getAddressBookDoc().getUid();
		loadingDialog = new LoadingDialog2(YelpCouponActivity.this);
		loadingDialog.show();
		// The request runs off the main thread, and every callback that touches views posts back
		// through runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only the last argument differs from the history screen's request, which passes
				// "history".
				new CouponPresenter(YelpCouponActivity.this).requestCoupons(
						addressBookCount, "", 100, "", 1, "use");
			}
		}).start();
	}

}
