package com.mirilia.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mirilia.R;
import com.mirilia.views.fragments.GuideZeroFragment;
import com.mirilia.views.fragments.LoadingView;

public class ProfilePagerAdapter extends android.support.v4.app.aj {

    private LoadingView loadingView;
    private Context context;

    /**
     * The loading view becomes the callback of a guide page built from fragment_guide_zero. The
     * adapter does not keep that page.
     */
    public ProfilePagerAdapter(Context context, FragmentManager fm, LoadingView view) {
        super(fm);
        this.context = context;
        this.loadingView = view;

        GuideZeroFragment firstPage = GuideZeroFragment.newInstance(R.layout.fragment_guide_zero);
        firstPage.setCallback(loadingView);
    }

    @Override
    public Fragment a(int position) {
        return null;
    }

    @Override
    public int b() {
        return 1;
    }
}
