/*
 * Base clickable span for comment text. A click does nothing here, and drawing always uses the
 * share colour, a transparent background and no underline, with colours read from the owning
 * activity.
 */
package com.mirilia.views.activities.feed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mirilia.R;

class CommentClickableSpan extends ClickableSpan {

    final CommentActivity activity;

    CommentClickableSpan(CommentActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View widget) {
    }


    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setColor(activity.getResources().getColor(R.color.share_from_sina));
        ds.bgColor = activity.getResources().getColor(R.color.transparent);
        ds.setUnderlineText(false);
    }
}
