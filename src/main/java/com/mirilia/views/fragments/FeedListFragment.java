package com.mirilia.views.fragments;

import com.mirilia.utils.AppUtils;

/**
 * The "hot" page of HomeFragment: the hot moments list of HotMomentsFragment, which the home
 * screen can refresh (MainActivity's home tab calls HomeFragment.refresh()).
 */
public class FeedListFragment extends HotMomentsFragment {

	public FeedListFragment() {
	}

	/** Back to the top and a fresh first page, as a pull on the list does. */
	public void refresh() {
		if (activity == null) {
			return;
		}
		scrollToTop();
		// checkNetworkOrToast is true when there is no network (it shows the notice).
		if (!AppUtils.checkNetworkOrToast(activity)) {
			new FeedLoadTask(this, 0, 1).execute();
		}
	}
}
