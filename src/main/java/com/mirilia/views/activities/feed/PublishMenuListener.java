/*
 * Handles the drawer menu of the publish screen by comparing the chosen item's label with string
 * resources. The clear label empties the text, the post label publishes, and any other label
 * except the back label re-enables the publish button.
 */
package com.mirilia.views.activities.feed;

import android.content.res.Resources;

import com.mirilia.R;
import com.mirilia.views.custom_views.ItemSelectListener;

public class PublishMenuListener implements ItemSelectListener {

    final PublishFeedBaseActivity activity;


    public PublishMenuListener(PublishFeedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String e, int index) {
        // The index argument is not used, so two items with the same label act the same.
        Resources res = activity.getResources();

        if (res.getString(R.string.publish_yelp_clear).equals(e)) {
            activity.editText.setText("");
        } else if (res.getString(R.string.publish_yelp_post).equals(e)) {
            activity.publish();
        } else if (!res.getString(R.string.publish_menu_back).equals(e)) {
            activity.publishButton.setEnabled(true);
        }

    }

}
