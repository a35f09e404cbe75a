/*
 * Handles a tap on the comment input by toggling the soft keyboard, focusing inputEditText,
 * setting replyTargetIndex to -1 and rebuilding the hint from hintText.
 */
package com.mirilia.views.activities.feed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

class CommentInputClickListener implements OnClickListener {
	final CommentActivity activity;

    public CommentInputClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when hidden and hides it when shown, so a repeated
        // tap closes it again.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.activity.inputEditText.setFocusable(true);
        this.activity.inputEditText.requestFocus();
        this.activity.inputEditText.setFocusableInTouchMode(true);
        this.activity.replyTargetIndex = -1;
        // The hint is hintText wrapped in two small tags and a grey font, rendered through
        // Html.fromHtml.
        this.activity.inputEditText.setHint(Html
				.fromHtml("<small><small><font color='#ababab'>"
						+ this.activity.hintText + "</font></small></small>"));
    }
}
