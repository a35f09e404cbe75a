package com.mirilia.views.adapters3;

/**
 * Adds no fields. Only its type sets it apart from FeedViewHolder.
 */
class TextViewHolder extends FeedViewHolder {
}
