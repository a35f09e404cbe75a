/*
 * A clickable span that draws its text in the repeat colour, on a transparent background and
 * without underline. Its onClick does nothing, so tapping the text triggers nothing here.
 */
package com.mirilia.views.adapters3;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirilia.R;

class LinkSpan extends ClickableSpan {

    LinkSpan(final FeedAdapter feedAdapter1) {
        this.owner = feedAdapter1;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) { // override updateDrawState
        // The colours are read through the owning FeedAdapter's activity each time the span is
        // drawn.
        ds.setColor(owner.activity.getResources().getColor(R.color.repeat));
        ds.bgColor = owner.activity.getResources().getColor(R.color.transparent);
        ds.setUnderlineText(false); // set to false to remove underline
    }

    final FeedAdapter owner;
}
