package com.mirilia.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a book's web page in the screen's own web view.
 */
class BookInfoWebViewClient extends WebViewClient {

	private final BookInfoActivity activity;

	BookInfoWebViewClient(BookInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
