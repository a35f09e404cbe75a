package com.mirilia.activity;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.views.activities.feed.PoiSearchActivity;

/**
 * The clicks of the book share screen, told apart by view id: back, send, and the place picker
 * (answered under request code 13).
 */
class ShareClickListener implements View.OnClickListener {

	final BookShareActivity activity;

	ShareClickListener(BookShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
		case R.id.image_close:
			activity.cancelAndClose();
			break;
		case R.id.join_button:
			activity.submit();
			break;
		case R.id.book_share_location_layout:
		case R.id.add_location:
		case R.id.share_poi_button:
			Intent intent = new Intent(activity, PoiSearchActivity.class);
			intent.putExtra("selectStr", activity.poiItem == null ? "" : activity.poiItem.getName());
			activity.startActivityForResult(intent, 13);
			break;
		default:
			break;
		}
	}
}
