package com.mirilia.views.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ai;

/**
 * Pages come straight from the owner's fragments list, so its order is the page order and it must
 * be filled before the adapter is set.
 */
public class HomePagerAdapter extends ai {
    final HomeFragment owner;

    public HomePagerAdapter(HomeFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    public Fragment a(int position) {
        return (Fragment) this.owner.fragments.get(position);
    }

    public int b() {
        return this.owner.fragments.size();
    }

    /**
     * Labels follow the fragment type, not the position; any other type gets null.
     */
    public CharSequence c(int position) {
        if (this.owner.fragments.get(position) instanceof NearbyFragment) {
            return "nearby";
        }
        if (this.owner.fragments.get(position) instanceof FeedListFragment) {
            return "hot";
        }
        return null;
    }
}
