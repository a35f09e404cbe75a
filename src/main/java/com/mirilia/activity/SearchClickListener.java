package com.mirilia.activity;

import android.view.View;

import com.mirilia.R;

/**
 * The book search screen's buttons: cancel and the title close it; retry searches the typed key
 * again.
 */
class SearchClickListener implements View.OnClickListener {

	private final BookSearchResultActivity activity;

	SearchClickListener(BookSearchResultActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_reload_toolbar) {
			activity.hideKeyboard();
			activity.searchHandler.sendEmptyMessage(BookSearchHandler.MSG_SEARCH);
		} else {
			activity.hideKeyboard();
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}
}
