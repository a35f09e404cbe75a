/*
 * Shows the web page named by the intent's url extra, under a title taken from its name extra. The
 * WebView is created in code, added to the ll_webview container and kept hidden until the
 * WebChromeClient reports 100% progress. At that point the loading dialog is hidden and the page
 * becomes visible. onDestroy detaches and destroys the WebView.
 */
package com.mirilia.views.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.views.custom_views.LoadingDialog2;

public class WebViewActivity extends MangerActivity implements View.OnClickListener{
	 
	 private TextView titleView;
	 private RelativeLayout webContainer;
	 WebView webView;
	 LoadingDialog2 loadingIndicator;
	 
	 /**
	  * Returning true cancels every navigation the page starts, such as a link tap, so only the
	  * url loaded in onCreate is shown.
	  */
	 WebViewClient webViewClient = new WebViewClient() {

		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}
		 
	 };
	 
	 WebChromeClient webChromeClient = new WebChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// showLoading runs on every progress update, including the update at 100, just before
			// the dialog is hidden.
			loadingIndicator.showLoading();
			if (newProgress == 100) {
				loadingIndicator.hideLoading();
				webView.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}
	 };

	@Override
	public void onClick(View  v) {
		switch (v.getId()) {
		
		case R.id.back_btn:
			finish();
			
			break;

		default:
			break;
		}
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		findViewById(R.id.back_btn).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_tv);
		webContainer = (RelativeLayout) findViewById(R.id.ll_webview);
		webView = new WebView(this);
		webContainer.addView(webView);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// This later call overrides the setHorizontalScrollBarEnabled(true) above, so the
		// horizontal bar stays off.
		webView.setHorizontalScrollBarEnabled(false);  
		webView.setVerticalScrollBarEnabled(false); 
		webView.setVisibility(View.GONE);
		// 获取数据
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras that contain a url string.
		String url = extras.getString("url");
		Log.e("webView", url);
		String name = extras.getString("name");

		// Creating the dialog after the clients are set is fine, because progress callbacks only
		// arrive after loadUrl runs below.
		loadingIndicator =  new LoadingDialog2(this);
	
		titleView.setText(name);
		webView.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its container before destroy() so that it is no longer
		// attached to the view tree.
		webContainer.removeAllViews();
		webView.destroy();
	}
}
