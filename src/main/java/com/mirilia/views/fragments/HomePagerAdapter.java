/*
 * Serves HomeFragment's fragments list to the pager, reading it live on every call so that count
 * and pages always match the list. Page titles come from each fragment's type: "nearby" for
 * NearbyFragment, "hot" for FeedListFragment, and null for any other type.
 */
package com.mirilia.views.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HomePagerAdapter extends FragmentPagerAdapter {
    final HomeFragment owner;

    public HomePagerAdapter(HomeFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        return this.owner.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.owner.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (this.owner.fragments.get(position) instanceof NearbyFragment) {
            return "nearby";
        }
        if (this.owner.fragments.get(position) instanceof FeedListFragment) {
            return "hot";
        }
        return null;
    }
}
