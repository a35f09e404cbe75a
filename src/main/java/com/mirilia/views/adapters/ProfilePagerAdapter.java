/*
 * Single-page fragment pager for the profile guide. getCount is 1, and getItem hands back the
 * fragment made once in the constructor.
 */
package com.mirilia.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mirilia.R;
import com.mirilia.views.fragments.GuideZeroFragment;
import com.mirilia.views.fragments.LoadingView;

public class ProfilePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private LoadingView loadingView;
    private Context context;
    private GuideZeroFragment firstPage;

    /**
     * The loading view becomes the callback of the guide page built from fragment_guide_zero,
     * the adapter's only page.
     */
    public ProfilePagerAdapter(Context context, FragmentManager fm, LoadingView view) {
        super(fm);
        this.context = context;
        this.loadingView = view;

        firstPage = GuideZeroFragment.newInstance(R.layout.fragment_guide_zero);
        firstPage.setCallback(loadingView);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position returns the one instance built in the constructor, so the callback set
        // there stays attached whenever the pager asks again.
        return firstPage;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
