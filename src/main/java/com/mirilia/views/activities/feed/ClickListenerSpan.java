/*
 * A clickable span that keeps the parent span's colour, transparent background and no underline,
 * but hands every click to a listener supplied by the caller.
 */
package com.mirilia.views.activities.feed;

import android.view.View;

class ClickListenerSpan extends CommentClickableSpan implements View.OnClickListener {
    final CommentActivity activity2;
    private final View.OnClickListener listener;

    public ClickListenerSpan(CommentActivity a, View.OnClickListener listener) {
        super(a);
        activity2 = a;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
