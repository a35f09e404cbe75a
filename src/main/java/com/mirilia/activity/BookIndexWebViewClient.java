package com.mirilia.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a book type page in the screen's own web view, and tells the screen when a
 * page has loaded.
 */
class BookIndexWebViewClient extends WebViewClient {

	private final BookIndexInfoActivity activity;

	BookIndexWebViewClient(BookIndexInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.handler.sendEmptyMessage(BookIndexHandler.MSG_PAGE_LOADED);
	}
}
