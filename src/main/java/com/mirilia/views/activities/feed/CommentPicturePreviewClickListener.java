/*
 * Wraps the shared picture preview click so that a tap on a picture in the comment screen first
 * hides the activity's options panel; the URLs, index, host activity, target class and feed id go
 * to PicturePreviewClickListener unchanged.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.view.View;

import com.mirilia.model.feed.PicturePreviewClickListener;

import java.util.List;

class CommentPicturePreviewClickListener extends PicturePreviewClickListener {
	final CommentActivity activity;

    public CommentPicturePreviewClickListener(CommentActivity activity, List picUrls, int selectedIndex, Activity hostActivity, Class targetActivityClass, long feedId) {
        super(picUrls, selectedIndex, hostActivity, targetActivityClass, feedId);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	// The panel is hidden before super.onClick, ahead of the preview starting.
    	this.activity.optionsPanel.setVisibility(View.INVISIBLE);
        super.onClick(v);
    }
}
