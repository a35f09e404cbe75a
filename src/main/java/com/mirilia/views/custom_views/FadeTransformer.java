package com.mirilia.views.custom_views;

import android.support.v4.view.ViewPager;
import android.view.View;
import com.mirilia.utils.log.AppLog;

/**
 * Pages cross-fade in place: each translation cancels the pager's own slide.
 */
public class FadeTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float v) {
        int width = view.getWidth();

        if (v <= 0)
        {
            // Fade the page in and counteract the default slide transition
            view.setAlpha(1 + v);
            // At -0.25 the alpha is 0.75, and the page moves a quarter width right, back to where
            // it started.
            view.setTranslationX(width * -v);
            AppLog.verbose("transformPage", "position:" + v + "---");
        } else if (v <= 1)
        {
            // Fade the page out.
            view.setAlpha(1 - v);
            // Counteract the default slide transition
            view.setTranslationX(width * -v);
            AppLog.verbose("transformPage", "position:" + v + "***");
        } else {
            // Hide the page.
            view.setAlpha(0);
            AppLog.verbose("transformPage", "position:" + v + "+++");
        }
    }
}
