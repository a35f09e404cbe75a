package com.mirilia.views.custom_views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Page dots of the secondary (smiley row) panel of the message screen's expression area: the
 * panel's image views, in layout order.
 */
public class SecondaryIndicator {

    private final ImageView[] indicators;

    public SecondaryIndicator(View panel) {
        List<ImageView> found = new ArrayList<ImageView>();
        if (panel instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) panel;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ImageView) {
                    found.add((ImageView) group.getChildAt(i));
                }
            }
        }
        indicators = found.toArray(new ImageView[found.size()]);
    }

    public ImageView[] getIndicators() {
        return indicators;
    }
}
