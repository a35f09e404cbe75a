package com.mirilia.activity;

import android.view.View;

import com.mirilia.R;

/**
 * Clicks of MovieMainActivity: back closes the screen; a tab shows its fragment and hides the
 * other, swaps the tabs' enabled state and colours, and loads the tab's movies when it shows none
 * yet; the (invisible) action button reloads the tab shown.
 */
public class MovieMainClickListener implements View.OnClickListener {
	private final MovieMainActivity activity;

	public MovieMainClickListener(MovieMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_back) {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else if (id == R.id.tv_first_tab) {
			showTab(true);
		} else if (id == R.id.tv_second_tab) {
			showTab(false);
		} else if (id == R.id.right_action) {
			if (activity.firstTab.isEnabled()) {
				activity.secondFragment.loadPage(1);
			} else {
				activity.firstFragment.loadPage(0);
			}
		}
	}

	private void showTab(boolean first) {
		activity.firstTab.setEnabled(!first);
		activity.secondTab.setEnabled(first);
		activity.firstTab.setTextColor(activity.getResources().getColor(first ? R.color.app_prominent_color : R.color.app_gray_text));
		activity.secondTab.setTextColor(activity.getResources().getColor(first ? R.color.app_gray_text : R.color.app_prominent_color));
		android.support.v4.app.FragmentTransaction ft = activity.fragmentManager.beginTransaction();
		ft.hide(first ? activity.secondFragment : activity.firstFragment);
		ft.show(first ? activity.firstFragment : activity.secondFragment);
		ft.commit();
		if (first && !activity.firstFragment.hasItems()) {
			activity.firstFragment.loadPage(0);
		} else if (!first && !activity.secondFragment.hasItems()) {
			activity.secondFragment.loadPage(1);
		}
	}
}
