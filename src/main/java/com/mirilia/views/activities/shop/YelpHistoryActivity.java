package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.coupon.CouponPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.WebViewActivity;
import com.mirilia.views.adapters3.UsedCouponAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.List;

/**
 * Shows the user's coupon history with the same flow as the coupon screen: a loading dialog, then
 * a background CouponPresenter request of kind "history". Results come back through
 * CommentCallback. A non-empty result fills a UsedCouponAdapter, while an empty result or
 * not-found shows the empty layout, which starts hidden. Taps lead back or to the help page.
 */
public class YelpHistoryActivity extends BaseImageLoadActivity implements
		View.OnClickListener, CommentCallback {
	ListView historyList;
	LinearLayout contentLayout;
	RelativeLayout emptyLayout;
	UsedCouponAdapter historyAdapter;
	LoadingDialog2 loadingDialog;
	int addressBookCount;

	@Override
	public void onNotFound(int flag) {
		// Not-found shows the empty layout on the UI thread but leaves the content layout as it
		// is.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				emptyLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onSuccess(int flag, final ApiResponse<?> response) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// An empty list hides the content and shows the empty layout; otherwise a new
				// adapter replaces any earlier one.
				List response_data = (List) response.getData();
				if (!CollectionUtils.isEmpty(response_data)) {
					historyAdapter = new UsedCouponAdapter(
							YelpHistoryActivity.this, response_data);
					historyList.setAdapter(historyAdapter);
					contentLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				} else {
					contentLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onError(int flag) {
		// An error closes the dialog and changes no layout.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.help_layout:
			Intent intent = new Intent(YelpHistoryActivity.this,
					WebViewActivity.class);
			if ((AppConfig.activeDomain != null)
					&& (AppConfig.activeDomain.getCouponHelpDomain() != null)) {
				intent.putExtra("url", AppConfig.activeDomain
						.getCouponHelpDomain().toString());
			}
			// The title here is the literal "Help", not a string resource.
			intent.putExtra("name", "Help");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yelp_history_activity);
		AppApplication appApplication = AppApplication.getInstance(this);
		// The uid is read before the thread starts, and the request sends it.
		addressBookCount = appApplication.getAddressBookDoc().getUid();
		findViewById(R.id.back_btn).setOnClickListener(this);
		historyList = (ListView) findViewById(R.id.lv_couponlist);
		contentLayout = (LinearLayout) findViewById(R.id.Coupon_Layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.History_Layout);
		findViewById(R.id.help_layout).setOnClickListener(this);

		loadingDialog = new LoadingDialog2(YelpHistoryActivity.this);
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		// Hiding the empty layout at start means it appears only after not-found or an empty
		// result.
		emptyLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Same arguments as the coupon screen's request except the "history" kind.
				new CouponPresenter(YelpHistoryActivity.this).requestCoupons(
						addressBookCount, "", 100, "", 1, "history");
			}
		}).start();
	}

}
