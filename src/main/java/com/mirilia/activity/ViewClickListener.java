package com.mirilia.activity;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.views.activities.feed.PoiSearchActivity;

/**
 * The clicks of the music share screen, told apart by view id: back, send, and the place picker
 * (answered under request code 13).
 */
class ViewClickListener implements View.OnClickListener {

	final PublishShareMusicActivity activity;

	ViewClickListener(PublishShareMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
		case R.id.back_view:
			activity.saveAndExit();
			break;
		case R.id.title_right_button:
			activity.submitMusic();
			break;
		case R.id.location_layout:
		case R.id.location_icon:
		case R.id.feed_poi:
			Intent intent = new Intent(activity, PoiSearchActivity.class);
			intent.putExtra("selectStr", activity.poiItem == null ? "" : activity.poiItem.getName());
			activity.startActivityForResult(intent, 13);
			break;
		default:
			break;
		}
	}
}
