package com.mirilia.message.util;

import android.content.Context;

import com.mirilia.utils.ScreenUtils;

/**
 * Density-independent pixels to whole screen pixels, rounded, for layout code that needs an int.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (ScreenUtils.dpToPx(context, dp) + 0.5f);
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int dip2px(Context context, float dip) {
        return dpToPx(context, dip);
    }
}
