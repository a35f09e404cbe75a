/*
 * Builds the home screen around a view pager whose pages come from the fragments list, which
 * onCreateView fills before setupPager wires the pager to it. HomePagerAdapter reads that same
 * list directly. When the default-slot function is enabled, the list is [FeedListFragment,
 * NearbyFragment] and a tab strip is shown; otherwise it holds only NearbyFragment and a plain
 * nearby title replaces the strip. The header views share one click listener, and setCurrentPage
 * keeps currentPage and the back and close buttons in step with the page the strip reports.
 */
package com.mirilia.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.activities.shop.ShopSearchActivity;
import com.mirilia.views.custom_views.CustomViewPager;
import com.mirilia.views.custom_views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Set in onAttach and again in onCreateView; used to launch the shop search activity and apply
     * its transition.
     */
    Activity activity;

    private View rootView;

    private ImageView backButton;
    ImageView shopButton;
    private ImageView closeButton;
    private TextView nearbyTab;
    private TextView hotTab;

    private HomePagerAdapter pagerAdapter;
    CustomViewPager viewPager;

    /**
     * Pages in pager order, shared with HomePagerAdapter, which reads it on every getItem and
     * getCount call; the order decides which index is hot and which is nearby.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    NearbyFragment nearbyFragment;
    private FeedListFragment hotFragment;

    /**
     * Index of the last page reported through setCurrentPage; starts at 0 and is changed only
     * there.
     */
    int currentPage = 0;


    private void setupPager() {
        // The adapter is built on the child fragment manager, so the page fragments belong to this
        // fragment rather than to the activity.
        pagerAdapter = new HomePagerAdapter(this, getChildFragmentManager());
        viewPager = (CustomViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.setSwipeEnabled(true);
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the first page without a scroll animation.
        viewPager.setCurrentItem(0, false);
        final PagerSlidingTabStrip pagerTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tab);
        // The strip reports page changes through onPageSelected(position), which updates currentPage and the
        // header buttons.
        pagerTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

        // When enabled, the strip is bound to the pager and replaces the nearby text tab;
        // otherwise the strip stays hidden and nearbyTab shows the nearby title instead.
        if (AppConfig.isFunctionEnabled(AppConfig.FUNCTION_DEFAULT_SLOT)) {
            pagerTabs.setViewPager(viewPager);
            pagerTabs.setVisibility(View.VISIBLE);
            nearbyTab.setVisibility(View.GONE);
        } else {
            pagerTabs.setVisibility(View.GONE);
            nearbyTab.setVisibility(View.VISIBLE);
            nearbyTab.setText(R.string.nearby_title);
        }
    }

    /**
     * Acts on the visible page: on the nearby page the nearby list scrolls to the top, and on any
     * other page the hot feed is reloaded. indexOf returns -1 if nearbyFragment is not in the
     * list, and then the hot branch runs.
     */
    public void refresh() {
        if (currentPage == fragments.indexOf(nearbyFragment)) {
            if (nearbyFragment != null)
                nearbyFragment.scrollToTop();
        } else {
            if (hotFragment != null)
                hotFragment.refresh();
        }
    }

    /**
     * Page 1 is taken as nearby and page 0 as hot, which is the list order when the default-slot
     * function is enabled. A tap on the tab that is already selected does not move the pager.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nearby_btn:
                    if (currentPage != 1)
                        viewPager.setCurrentItem(1, false);
                    break;
                case R.id.hot_btn:
                    if (currentPage == 1)
                        viewPager.setCurrentItem(0, false);
                    break;
                // The back button opens the nearby filter popup and passes it the clicked view; it
                // is ignored before nearbyFragment exists.
                case R.id.back_btn:
                    if (nearbyFragment != null) {
                        nearbyFragment.showFilterPopup(v);
                    }
                    break;
                case R.id.shop_btn:
                    Intent searchIntent = new Intent(
                            activity,
                            ShopSearchActivity.class);
                    startActivity(searchIntent);
                    // This call follows startActivity so that the slide-up transition applies to
                    // this launch.
                    activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                    break;
            }
        }
    };

    /**
     * On page 1 the back button shows and the close button hides; on any other page the back
     * button hides. The button changes are skipped until onCreateView has found backButton.
     */
    public void setCurrentPage(int pageIndex) {
        currentPage = pageIndex;

        if (backButton != null) {
            if (currentPage == 1) {
                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            } else if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
        }

        if (pageIndex == 0) {
            shopButton.setVisibility(View.GONE);
        } else {
            shopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach; onCreateView later overwrites it with getActivity().
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated with no parent, so the layout params of the layout's root are not applied.
        rootView = inflater.inflate(R.layout.home_tab_1, null);

        nearbyTab = (TextView) rootView.findViewById(R.id.nearby_btn);
        hotTab = (TextView) rootView.findViewById(R.id.hot_btn);

        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        shopButton = (ImageView) rootView.findViewById(R.id.shop_btn);
        shopButton.setVisibility(View.GONE);
        closeButton = (ImageView) rootView.findViewById(R.id.close_btn);

        backButton.setOnClickListener(tabClickListener);
        backButton.setVisibility(View.GONE);
        nearbyTab.setOnClickListener(tabClickListener);
        hotTab.setOnClickListener(tabClickListener);
        closeButton.setOnClickListener(tabClickListener);

        // Cleared first because onCreateView can run again on the same instance when its view is
        // recreated; without this the list would gain duplicate pages.
        fragments.clear();

        if (AppConfig.isFunctionEnabled(AppConfig.FUNCTION_DEFAULT_SLOT)) {
            hotFragment = new FeedListFragment();
            fragments.add(hotFragment);
        }

        shopButton.setOnClickListener(tabClickListener);

        // Nearby is always appended last, so it is index 1 when the hot feed is present and index
        // 0 when it is not.
        nearbyFragment = new NearbyFragment();
        fragments.add(nearbyFragment);

        // setupPager reads rootView, nearbyTab and the filled list, so it must run after all three
        // are ready.
        setupPager();
        return rootView;
    }
}
