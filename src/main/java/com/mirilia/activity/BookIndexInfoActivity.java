/*
 * Shows a book index page in a JavaScript-enabled WebView. onCreate reads a BookEntrance, a share
 * flag and a book type from the launching intent, builds the title bar from them, and then loads
 * the entrance URL. resolveBookList turns a book-list response into a result code and keeps the
 * response's first book.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.mirilia.R;

import java.util.ArrayList;

public class BookIndexInfoActivity extends TitleBarActivity {

	private WebView webView;
	com.mirilia.common.ActivityHelper helper;
	int resultCode = 0;
	com.mirilia.common.feedmodel.Book book;
	String title;
	boolean loaded = false;
	private com.mirilia.common.addressbook.model.BookEntrance bookEntrance;
	private boolean shareMode ;
	private String bookType;

	protected Handler handler = new BookIndexHandler(this);

	/**
	 * Starts at 100 and stays there for a null result, or for a nonzero status with an empty list.
	 * A status of 0 gives 103. A non-empty list gives 97 and stores its first element in book; for
	 * example, status 1 with two books yields 97 and keeps the first.
	 */
	private int resolveBookList(com.mirilia.common.addressbook.model.response.BookListResult result)
	{
		int resultCode = 100;
		if (result != null) {
			if (result.getStatus() == 0) {
				resultCode = 103;
			} else {
				ArrayList list = result.getList();
				if (!(com.mirilia.common.utils.StorageUtils.isEmpty(list))) {
					this.book = ((com.mirilia.common.feedmodel.Book) list.get(0));
					resultCode = 97;
				} 
			}
		}

		return resultCode;
	}
	
	protected void initTitleBar() {
		initTitle("",
				bookType, "");
		leftButton.setOnClickListener(new BookIndexBackListener(this));

		// The share button is made INVISIBLE, so it keeps its layout space, unless the intent
		// carried isShare set to true.
		if (!shareMode) {
			rightButton.setVisibility(View.INVISIBLE);
		}

	}

	protected void initWebView() {
		this.webView = ((WebView) findViewById(R.id.webView));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.loadUrl(this.bookEntrance.getUrl());
		this.webView.setWebViewClient(new BookIndexWebViewClient(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bookinfo);
		Bundle params = getIntent().getExtras();
		this.bookEntrance = ((com.mirilia.common.addressbook.model.BookEntrance) params
				.getSerializable("bookentrance"));
		this.shareMode = params.getBoolean("isShare", false);
		this.bookType = params.getString("bookType");
		// Normalising a missing or empty type to "" means initTitleBar always receives a non-null
		// middle title.
		if(com.mirilia.service.common.util.StringUtil.isEmpty(bookType))
		{
			this.bookType = "";
		}
		this.helper = new com.mirilia.common.ActivityHelper(this);
		this.helper.init();

		// These calls come after the extras are read, because the title bar uses bookType and
		// shareMode and the WebView needs bookEntrance's URL.
		initTitleBar();
		initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Requiring repeat count 0 means holding the key closes the screen
		// once, not again on each repeat.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.left_slide_right_to_left,
					R.anim.left_slide_left_to_right);
			result = true;
		} 
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
