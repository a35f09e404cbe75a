package com.mirilia.common;

import android.view.View;

/**
 * Keeps one of a panel's tabs showing: selecting a tab hides the one shown before.
 */
public class TabController {
	private View current;

	public TabController(View initial) {
		current = initial;
	}

	public void select(View tab) {
		if (tab == current) {
			return;
		}
		if (current != null) {
			current.setVisibility(View.GONE);
		}
		tab.setVisibility(View.VISIBLE);
		current = tab;
	}

	public View getCurrent() {
		return current;
	}
}
