package com.mirilia.views.activities.shop;

import android.content.res.Resources;

import com.mirilia.R;
import com.mirilia.views.custom_views.ItemSelectListener;

/**
 * Acts on a drawer dialog item by its title. The clear title empties the comment and the post
 * title submits. The cancel title does nothing, and any other title re-enables the submit view.
 */
public class PublishYelpDialogListener implements ItemSelectListener {
    final PublishYelpCommentActivity activity;

    public PublishYelpDialogListener(PublishYelpCommentActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(String title, int position) {
        Resources res = this.activity.getResources();
        // Titles are compared with the current string resources, so dialog items must be added
        // using those same resources to match.
        if (res.getString(R.string.publish_yelp_clear).equals(title)) {
            this.activity.contentEdit.setText("");
        } else if (res.getString(R.string.publish_yelp_post).equals(title)) {
            this.activity.submit();
        } else if (!res.getString(R.string.publish_yelp_cancel).equals(title)) {
            this.activity.submitView.setEnabled(true);
        }
    }
}
