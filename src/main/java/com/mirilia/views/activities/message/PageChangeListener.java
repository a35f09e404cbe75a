/*
 * Keeps the indicator dots, panels and tab backgrounds in step with the expression pager. Pages 0
 * to N-1, where N is the indicatorBar dot count, belong to the emoji panel, and the next M pages,
 * where M is the secondaryIndicator count, belong to the secondary panel. Selecting a page shows
 * its panel, highlights its dot, swaps the tab backgrounds and calls focusInput or dimInput on the
 * activity.
 */
package com.mirilia.views.activities.message;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MessageDetailActivity activity;

    PageChangeListener(MessageDetailActivity messagedetailactivity) {
        activity = messagedetailactivity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        AppLog.info("PageChangeListener", (new StringBuilder()).append("arg0 ").append(position).toString());
        if (position < activity.indicatorBar.getImageViews().length) {
            activity.expressionPageContainer.setVisibility(View.VISIBLE);
            activity.secondaryPanel.setVisibility(View.GONE);
            // Every dot in the group is reset before the selected one is set, so exactly one dot
            // shows as focused.
            for (int index = 0; index < activity.indicatorBar.getImageViews().length; index++) {
                activity.indicatorBar.getImageViews()[index].setImageDrawable(activity.getResources().getDrawable(R.drawable.page_unfocused));
            }

            activity.indicatorBar.getImageViews()[position].setImageDrawable(activity.getResources().getDrawable(R.drawable.page_focused));
            activity.emojiTab.setBackgroundResource(R.drawable.emotion_item_select_bg);
            activity.galleryTab.setBackgroundResource(R.drawable.emotion_item_bg);
            activity.focusInput();
        } else if (position < activity.indicatorBar.getImageViews().length + activity.secondaryIndicator.getIndicators().length) {
            activity.expressionPageContainer.setVisibility(View.GONE);
            activity.secondaryPanel.setVisibility(View.VISIBLE);
            for (int index = 0; index < activity.secondaryIndicator.getIndicators().length; index++) {
                activity.secondaryIndicator.getIndicators()[index].setImageDrawable(activity.getResources().getDrawable(R.drawable.page_unfocused));
            }

            // With N = 4 and M = 2, position 5 focuses secondary dot 5 - 4 = 1.
            activity.secondaryIndicator.getIndicators()[position - activity.indicatorBar.getImageViews().length].setImageDrawable(activity.getResources().getDrawable(R.drawable.page_focused));
            activity.emojiTab.setBackgroundResource(R.drawable.emotion_item_bg);
            activity.galleryTab.setBackgroundResource(R.drawable.emotion_item_select_bg);
            activity.dimInput();
        }
    }
}
