/*
 * Opens a NearbyFragment's gender filter popup. It prepares the popup for the current filter,
 * sizes it to full width and screen height, and shows it below the filter arrow.
 */
package com.mirilia.views.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.mirilia.utils.ScreenUtils;

class ShowPopupClickListener implements View.OnClickListener {
	final NearbyFragment fragment;

	ShowPopupClickListener(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleFilterPopup(fragment.getGenderFilter());
		// The size is set before showAsDropDown, so the first display already uses it.
		fragment.filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		fragment.filterPopup.setHeight(ScreenUtils.getScreenHeight(fragment.activity));
		fragment.filterPopup.showAsDropDown(fragment.filterArrow);
	}
}
