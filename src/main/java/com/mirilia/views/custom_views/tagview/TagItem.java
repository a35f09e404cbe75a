package com.mirilia.views.custom_views.tagview;

import android.graphics.Color;

/**
 * One tag of a TagView: its text (also kept as the keyword it stands for) and how it looks.
 * Sizes are in dp, the text size in sp. A checkable tag toggles selected when tapped.
 */
public class TagItem {

    public String text;
    public String keyword;
    public float textSize = 14f;
    public int textColor = Color.parseColor("#333333");
    public int backgroundColor = Color.TRANSPARENT;
    public int borderColor = Color.TRANSPARENT;
    public float cornerRadius;
    public int radius;
    public boolean checkable;
    public boolean selected;

    public TagItem(String text) {
        this.text = text;
        this.keyword = text;
    }
}
