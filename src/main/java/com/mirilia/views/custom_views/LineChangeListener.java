package com.mirilia.views.custom_views;

/**
 * Hears FlowGroupView's layout: the height of its first line and how many lines it has.
 */
public interface LineChangeListener {
    void onLineChange(int lineHeight, int lineCount);
}
