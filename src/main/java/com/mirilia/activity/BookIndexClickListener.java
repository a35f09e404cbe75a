package com.mirilia.activity;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;

/**
 * The book index's title (back) and search button (the search results for the typed key).
 */
class BookIndexClickListener implements View.OnClickListener {

	private final BookIndexActivity activity;

	BookIndexClickListener(BookIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_title) {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else if (v.getId() == R.id.searchKeyButton) {
			String key = activity.searchInput.getText().toString().trim();
			// An empty key searches nothing.
			if (key.length() == 0) {
				return;
			}
			activity.hideKeyboard();
			Intent intent = new Intent(activity, BookSearchResultActivity.class);
			intent.putExtra("searchKey", key);
			activity.startActivity(intent);
		}
	}
}
