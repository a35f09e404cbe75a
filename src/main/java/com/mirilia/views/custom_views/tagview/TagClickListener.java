package com.mirilia.views.custom_views.tagview;

/**
 * Hears a tap on a tag of a TagView, with the tag's position in the view.
 */
public interface TagClickListener {
    void onTagClick(TagItem item, int position);
}
