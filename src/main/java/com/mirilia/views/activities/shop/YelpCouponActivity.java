package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.mirilia.views.adapters3.CouponAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.List;

/**
 * Shows the user's usable coupons. onCreate wires the views, shows a loading dialog and starts a
 * thread that asks CouponPresenter for coupons of kind "use". The presenter answers through the
 * CommentCallback methods, and each of them switches to the UI thread. A non-empty result fills
 * the list with a CouponAdapter, while an empty result or not-found shows the empty layout. Taps
 * lead back, to the history screen or to the help page.
 */
public class YelpCouponActivity extends BaseImageLoadActivity implements
		View.OnClickListener, CommentCallback {
	ListView couponList;
	RelativeLayout emptyLayout;
	RelativeLayout contentLayout;
	CouponAdapter couponAdapter;
	LoadingDialog2 loadingDialog;
	/**
	 * Holds the uid from the app's address book doc, sent as the first argument of the coupon
	 * request.
	 */
	int addressBookCount;

	@Override
	public void onNotFound(int flag) {
		// The request runs on a separate thread, so view changes are posted to the UI thread.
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
				// The payload is used as a raw List; an empty one shows the empty layout in place
				// of the content.
				List response_data = (List) response.getData();
				if (!CollectionUtils.isEmpty(response_data)) {
					// A new adapter is built on every success instead of updating an earlier one.
					couponAdapter = new CouponAdapter(YelpCouponActivity.this,
							response_data);
					couponList.setAdapter(couponAdapter);
					contentLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
				}
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onError(int flag) {
		// An error only closes the dialog; neither layout changes visibility.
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
		case R.id.back_btn:
			finish();
			break;
		case R.id.help_layout:
			Intent intent = new Intent(YelpCouponActivity.this,
					WebViewActivity.class);
			// The help page gets the coupon help url only when the active domain and its help
			// domain both exist; the title always comes from coupon_help_title.
			if ((AppConfig.activeDomain != null)
					&& (AppConfig.activeDomain.getCouponHelpDomain() != null)) {
				intent.putExtra("url", AppConfig.activeDomain
						.getCouponHelpDomain().toString());
			}
			intent.putExtra("name", getString(R.string.coupon_help_title));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// Both history ids open the same history screen with the slide-left animation.
		case R.id.tv_history:
			startActivity(new Intent(YelpCouponActivity.this,
					YelpHistoryActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.tv_history1:
			startActivity(new Intent(YelpCouponActivity.this,
					YelpHistoryActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yelp_coupon_activity);
		couponList = (ListView) findViewById(R.id.lv_couponlist);
		contentLayout = (RelativeLayout) findViewById(R.id.Coupon_Layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.History_Layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.tv_history).setOnClickListener(this);
		findViewById(R.id.tv_history1).setOnClickListener(this);
		findViewById(R.id.help_layout).setOnClickListener(this);
		AppApplication appApplication = AppApplication.getInstance(this);
		addressBookCount = appApplication.getAddressBookDoc().getUid();
		loadingDialog = new LoadingDialog2(YelpCouponActivity.this);
		// The dialog is shown before the thread starts, and each of the three callbacks dismisses
		// it.
		loadingDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The "use" kind separates this request from the history screen's "history"
				// request; the other arguments match that screen's.
				new CouponPresenter(YelpCouponActivity.this).requestCoupons(
						addressBookCount, "", 100, "", 1, "use");
			}
		}).start();
	}

}
