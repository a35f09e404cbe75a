package com.mirilia.views.adapters3;

import android.view.View;

/**
 * Draws like ClickableTextSpan but forwards clicks to the given listener; a null listener fails on
 * the first click.
 */
class TagSpanClickListener extends ClickableTextSpan implements View.OnClickListener {

    public TagSpanClickListener(final FeedAdapter feedAdapter1, View.OnClickListener onClickListener) {
        super(feedAdapter1);
        this.owner5 = feedAdapter1;
        this.delegate = onClickListener;
    }

    @Override
    public void onClick(View v) {
        this.delegate.onClick(v);
    }

    private final View.OnClickListener delegate;
    final FeedAdapter owner5;
}
