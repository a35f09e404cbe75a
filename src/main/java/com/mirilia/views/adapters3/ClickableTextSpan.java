package com.mirilia.views.adapters3;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirilia.R;

/**
 * Base clickable style: clickable text colour, transparent background, no underline. onClick is
 * empty, so subclasses such as TagSpanClickListener supply the behaviour.
 */
class ClickableTextSpan extends ClickableSpan {

    ClickableTextSpan(final FeedAdapter feedAdapter1) {
        this.owner = feedAdapter1;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) { // override updateDrawState
        ds.setColor(owner.activity.getResources().getColor(R.color.feed_textview_color_clickable_text));
        ds.bgColor = owner.activity.getResources().getColor(R.color.transparent);
        ds.setUnderlineText(false); // set to false to remove underline
    }

    final FeedAdapter owner;
}
