package com.mirilia.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages the 2048 game links to inside its WebView instead of handing them to a browser.
 */
public class GameWebViewClient extends WebViewClient {

	private final Activity activity;

	public GameWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
