package com.mirilia.views.activities.shop;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import com.mirilia.R;

/**
 * Keeps the comment screen's character counter in step with the text after every edit. It shows
 * the clear icon once text exists and re-extracts tags from the whole text. Only afterTextChanged
 * does any work.
 */
class CommentTextWatcher implements TextWatcher {
    final PublishYelpCommentActivity activity;
    private boolean counterEnabled;

    CommentTextWatcher(PublishYelpCommentActivity activity) {
        this.activity = activity;
        this.counterEnabled = true;
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        // remainingCount is the limit, and the shown count is that limit minus the current length.
        // With empty text the limit itself is shown, e.g. "+140", and the cancel image is left as
        // it was.
        int count = activity.remainingCount;
        if (editable.length() != 0) {
            // For example, with remainingCount 140, 150 typed characters give -10, shown in red
            // while 100 characters give "+40".
            count -= editable.toString().length();
            this.activity.cancelImage.setVisibility(View.VISIBLE);
        }
        this.activity.countText.setVisibility(View.VISIBLE);
        if (count < 0) {
            this.activity.countText.setText(count+"");
        } else {
            this.activity.countText.setText("+" + count);
        }
        // Zero or more keeps the feed text color; only a count over the limit turns red.
        if (count >= 0) {
            this.activity.countText.setTextColor(this.activity.getResources().getColor(R.color.new_feed_text_color));
        } else {
            this.activity.countText.setTextColor(Color.RED);
        }
        // Once the text is longer than the limit, the cursor is put back at the end of the text.
        if (this.activity.contentEdit.getText().toString().length() > this.activity.remainingCount) {
            this.activity.contentEdit.setSelection(this.activity.contentEdit.getText().toString().length());
        }
        // Tags are rebuilt from a fresh SpannableString of the full text, and the result replaces
        // the activity's previous hashTags.
        if (this.counterEnabled) {
            this.activity.hashTags = this.activity.extractTags(this.activity, new SpannableString(this.activity.contentEdit.getText().toString()));
        }
    }
}
