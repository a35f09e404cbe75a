/*
 * Topic-colored span that is also a view click listener; span taps and view clicks both go to the
 * wrapped delegate.
 */
package com.mirilia.views.adapters;

import android.view.View;

class SpanClickListener extends TopicClickSpan implements View.OnClickListener  
{
    final FeedListAdapter2 owner2;
    private final View.OnClickListener delegate;

    public SpanClickListener(FeedListAdapter2 owner, View.OnClickListener delegate)
    {
        super(owner);
        this.owner2 = owner;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v)
    {
        delegate.onClick(v);
    }
}
