package com.mirilia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search boxes of the book index (shows its search button once a key is typed) and of the
 * book search results (the typed text becomes the key to search for).
 */
class SearchTextWatcher implements TextWatcher {

	private BookIndexActivity indexActivity;
	private BookSearchResultActivity resultActivity;

	SearchTextWatcher(BookIndexActivity indexActivity) {
		this.indexActivity = indexActivity;
	}

	SearchTextWatcher(BookSearchResultActivity resultActivity) {
		this.resultActivity = resultActivity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		boolean empty = s.toString().trim().length() == 0;
		if (indexActivity != null) {
			indexActivity.searchButton.setVisibility(empty ? View.GONE : View.VISIBLE);
			indexActivity.hintView.setVisibility(empty ? View.VISIBLE : View.GONE);
		} else {
			resultActivity.searchKey = s.toString().trim();
		}
	}
}
