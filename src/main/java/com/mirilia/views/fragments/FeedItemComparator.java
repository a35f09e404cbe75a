/*
 * Orders FeedKeyword objects by ascending weight, returning 1, -1, or 0 when the weights are
 * equal. The raw compare casts both arguments, so sorting a collection that holds anything other
 * than FeedKeyword throws ClassCastException.
 */
package com.mirilia.views.fragments;

import com.mirilia.model.feed.FeedKeyword;

import java.util.Comparator;

class FeedItemComparator implements Comparator {

    final TagSearchFragment searchFragment;

    FeedItemComparator(TagSearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public int compareItems(FeedKeyword keyword1, FeedKeyword keyword2) {
        int i = 0;
        if (keyword1.getWeight() > keyword2.getWeight()) {
            i = 1;
        } else if (keyword1.getWeight() < keyword2.getWeight()) {
            i = -1;
        }
        return i;
    }

    public int compare(Object object1, Object object2) {
        return compareItems((FeedKeyword) object1, (FeedKeyword) object2);
    }
}
