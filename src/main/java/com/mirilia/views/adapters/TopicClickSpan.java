/*
 * Clickable span that draws its text in topic_color on a trans background with no underline,
 * reading both colors from the owner's activity each time it is drawn.
 */
package com.mirilia.views.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirilia.R;

class TopicClickSpan extends ClickableSpan
{
    final FeedListAdapter2 owner;
    
    TopicClickSpan(FeedListAdapter2 owner1) 
    {
        this.owner = owner1;
    }

    /**
     * Empty here, so a tap does nothing; SpanClickListener overrides it to forward taps.
     */
    @Override
    public void onClick(View widget) 
    {
        
    }

    @Override
    public void updateDrawState(TextPaint ds) 
    {
        ds.setColor(owner.activity.getResources().getColor(R.color.topic_color));
        ds.bgColor = owner.activity.getResources().getColor(R.color.trans);
        ds.setUnderlineText(false);
    }
}
