/*
 * Shows a map for a location passed in the launching intent. onCreate sets the title from the
 * optional name extra and reads latitude and longitude, which default to 0. It then loads a
 * bundled HTML map page chosen by the stored country code. onPageStarted shows the loading dialog.
 * When the page finishes, the page's JavaScript initialize function is called with the coordinates
 * and the dialog is hidden. Both the title back button and the back key finish the screen with a
 * slide-out transition.
 */
package com.mirilia.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.LogHelper;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.custom_views.LoadingDialog2;

public class TagsLocationActivity extends Activity {

	private TextView backView;
	private TextView titleView;
	WebView webView;
	LoadingDialog2 loadingIndicator;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tags_location_activity);
		
		loadingIndicator =  new LoadingDialog2(this);
		backView = (TextView) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.title);
		String name = getIntent().getStringExtra("name");
		if (!TextUtil.isEmpty(name)) {
			titleView.setText(name);
		}
		// The coordinates are final so that the anonymous WebViewClient below can capture them.
		final double latitude = getIntent().getDoubleExtra("latitude", 0);
		final double longitude = getIntent().getDoubleExtra("longitude", 0);
		webView = (WebView)findViewById(R.id.webview);
		// 设置时允许使用JavaScript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		//设置Web视图
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
			      super.onPageFinished(view, url);
			      LogHelper.AppLog.verbose("webview", "onPageFinished: " + url);
			      // This runs after every finished page load, so the loaded page must define a
			      // global initialize function that takes two numbers.
			      webView.loadUrl("javascript:initialize("+ latitude + "," + longitude + ")");
			      loadingIndicator.hideLoading();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			     super.onPageStarted(view, url, favicon);
			     LogHelper.AppLog.verbose("webview", "onPageStarted: " + url);
			     loadingIndicator.showLoading();
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				LogHelper.AppLog.verbose("webview", "onReceivedSslError");
				 // Cancelling aborts the request on any certificate error instead of continuing
				 // the load.
				 handler.cancel(); 
			}
			
		});
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.trans_center_to_right, R.anim.trans_left_to_center);
			}
		});

		// If the stored country code equals country_code_0086, ignoring case, map.html is loaded;
		// any other code loads map_cn.html. getLocation() and its country code must not be null
		// here.
		if(LocationDBService.getInstance(getApplicationContext()).getLocation().getCountryCode().equalsIgnoreCase(getString(R.string.country_code_0086))) {
			webView.loadUrl("file:///android_asset/map.html");
		} else {
			webView.loadUrl("file:///android_asset/map_cn.html");
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		// Clearing and destroying the WebView releases its resources before the activity is torn
		// down.
		if (webView != null) {
			webView.clearView();
			webView.destroy();
		}
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back-key event is handled; repeat events from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.trans_center_to_right, R.anim.trans_left_to_center);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
