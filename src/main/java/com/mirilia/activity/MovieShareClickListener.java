package com.mirilia.activity;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.feed.PoiSearchActivity;

/**
 * The clicks of the movie share screen, told apart by view id: back, send, the place picker
 * (answered under request code 13), and the screen's free area, which brings up the keyboard.
 */
class MovieShareClickListener implements View.OnClickListener {

	final MovieShareActivity activity;

	MovieShareClickListener(MovieShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
		case R.id.publish_back_button:
			activity.saveAndClose();
			break;
		case R.id.publish_submit:
			activity.submit();
			break;
		case R.id.publish_location_button:
		case R.id.publish_more_button:
			Intent intent = new Intent(activity, PoiSearchActivity.class);
			intent.putExtra("selectStr", activity.location == null ? "" : activity.location.getName());
			activity.startActivityForResult(intent, 13);
			break;
		case R.id.publish_activity_container:
			activity.focusInput();
			AppUtils.toggleKeyboard(activity);
			break;
		default:
			break;
		}
	}
}
