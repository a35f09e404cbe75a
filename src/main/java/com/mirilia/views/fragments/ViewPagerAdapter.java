/*
 * Supplies a fixed list of prebuilt views to a ViewPager. Each view is added to the container when
 * its page is created and removed when the page is destroyed. The view itself serves as the page
 * key.
 */
package com.mirilia.views.fragments;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	final NearbyFragment fragment;
	List<View> pages;

	public ViewPagerAdapter(NearbyFragment nearbyFragment, List imageViewList) {
		this.fragment = nearbyFragment;
		this.pages = imageViewList;
	}

	// 销毁position位置的界面
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the same view it added.
		return view == object;
	}

	@Override
	public int getCount() {
		// The count follows the list, so changes to pages take effect only after
		// notifyDataSetChanged.
		return pages.size();
	}
}
