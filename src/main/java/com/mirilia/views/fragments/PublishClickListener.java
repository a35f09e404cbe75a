/*
 * Handles the two post buttons of a NearbyFragment's publish chooser, closing the chooser first if
 * it is showing. The picture button opens PublishFeedActivity with feed_memu_selected set to 2,
 * and the text button sets it to 1. Both pass mode 2. Without a network connection, either button
 * shows a toast and opens nothing.
 */
package com.mirilia.views.fragments;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.feed.PublishFeedActivity;

class PublishClickListener implements View.OnClickListener {
	final NearbyFragment fragment;

	PublishClickListener(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.choiceDialog != null && fragment.choiceDialog.isShowing())
			fragment.choiceDialog.dismiss();
		switch (v.getId()) {
		case R.id.picture_post_btn:
			if (AppUtils.isNetworkAvailable(fragment.activity)) {
				Intent intent1 = new Intent(fragment.activity, PublishFeedActivity.class);
				intent1.putExtra("feed_memu_selected", 2);
				intent1.putExtra("mode", 2);
				fragment.startActivity(intent1);
				// overridePendingTransition has to follow startActivity directly for the
				// bottom-to-center animation to apply to this launch.
				fragment.activity.overridePendingTransition(
						R.anim.announcement_show_bottom2center_start, R.anim.announcement_show_bottom2center_end);
			} else
				AppUtils.showToast(fragment.activity,
						fragment.getResources().getString(R.string.no_network_connection));
			break;
		case R.id.text_post_btn:
			if (AppUtils.isNetworkAvailable(fragment.activity)) {
				Intent intent = new Intent(fragment.activity, PublishFeedActivity.class);
				intent.putExtra("feed_memu_selected", 1);
				intent.putExtra("mode", 2);
				fragment.startActivity(intent);
				fragment.activity.overridePendingTransition(R.anim.announcement_show_bottom2center_start,
						R.anim.announcement_show_bottom2center_end);
			} else
				AppUtils.showToast(fragment.activity,
						fragment.getResources().getString(R.string.no_network_connection));
			break;
		default:
			break;
		}
	}
}
