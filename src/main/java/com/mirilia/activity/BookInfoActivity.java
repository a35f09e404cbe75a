/*
 * Shows one Book's web page. onCreate reads the Book stored under "bookObj" and the isShare flag,
 * sets the title bar to the book title string, then loads the book's URL in a JavaScript-enabled
 * WebView. The back key walks the WebView's history before falling back to the default handling.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.mirilia.R;

public class BookInfoActivity extends TitleBarActivity {

	private WebView webView;

	com.mirilia.common.ActivityHelper helper;

	com.mirilia.common.feedmodel.Book book;
	private boolean shareMode;

	protected void initTitleBar() {
		this.initTitle(
				"",
				"", getResources().getString(R.string.title_book));
		leftButton.setOnClickListener(new BookInfoBackListener(this));

		// The share button is hidden unless isShare was true, although its click listener is
		// attached in both cases.
		if (!shareMode) {
			rightButton.setVisibility(View.INVISIBLE);
		}
		
		rightButton.setOnClickListener(new BookInfoShareListener(this));

	}

	protected void initWebView() {
		this.webView = ((WebView) findViewById(com.mirilia.R.id.webView));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.loadUrl(this.book.getUrl());
		this.webView.setWebViewClient(new BookInfoWebViewClient(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookinfo);

		Bundle params = getIntent().getExtras();
		this.book = ((com.mirilia.common.feedmodel.Book) params
				.getSerializable("bookObj"));
		this.shareMode = params.getBoolean("isShare", false);

		this.helper = new com.mirilia.common.ActivityHelper(this);
		this.helper.init();

		// Both calls depend on fields read just above: the title bar uses shareMode and
		// initWebView uses book.
		initTitleBar();
		initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first steps through pages already visited inside the WebView; only when there is no
		// history does the default key handling run.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
				&& (this.webView.canGoBack())) {
			this.webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
