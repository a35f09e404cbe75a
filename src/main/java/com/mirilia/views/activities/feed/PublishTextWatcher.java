/*
 * After each edit, updates the publish screen's remaining-character counter and delete button,
 * then re-extracts hashtags from the whole text into activity.tagList.
 */
package com.mirilia.views.activities.feed;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import com.mirilia.R;

class PublishTextWatcher  implements TextWatcher {

    private boolean highlightEnabled;

    final PublishFeedBaseActivity activity;

    PublishTextWatcher(PublishFeedBaseActivity activity) {
        this.activity = activity;
        highlightEnabled = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The remaining count is maxLength minus the text length. With maxLength 140, 150
        // characters give -10 shown in red, and 100 characters give +40. Empty text shows the full
        // maxLength and leaves deleteView as it was.
        int length = activity.maxLength;
        if(s.length() != 0) {
            length = activity.maxLength - s.toString().length();
            activity.deleteView.setVisibility(View.VISIBLE);
        }

        activity.limitView.setVisibility(View.VISIBLE);
        if ( length < 0 ) {
            activity.limitView.setText("" + length);
        } else {
            activity.limitView.setText("+" + length);
        }

        if (length >= 0){
            activity.limitView.setTextColor(activity.getResources().getColor(R.color.new_feed_text_color));
        } else {
            activity.limitView.setTextColor(Color.RED);
        }

        // Past the limit, the cursor is moved to the end of the text.
        if (activity.editText.getText().toString().length() > activity.maxLength) {
            activity.editText.setSelection(activity.editText.getText().toString().length());
        }

        // highlightEnabled is set true in the constructor and not changed here, so tags are
        // re-extracted on every edit.
        if ( highlightEnabled ) {
            //highlight hashtag
            SpannableString text = new SpannableString(activity.editText.getText()
                    .toString());
            activity.tagList = activity.extractTags(activity, text);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) { // do nothing

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { // do nothing

    }
}
