package com.mirilia.views.adapters3;

import android.view.View;

/**
 * Passes the adapter on to LinkSpan and forwards every click to the wrapped listener, which must
 * be non-null.
 */
class TagSpan extends LinkSpan implements View.OnClickListener {
    final FeedAdapter owner4;
    private final View.OnClickListener listener;

    public TagSpan(FeedAdapter owner, View.OnClickListener listener) {
        super(owner);
        this.owner4 = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
