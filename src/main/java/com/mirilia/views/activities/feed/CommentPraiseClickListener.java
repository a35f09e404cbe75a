/*
 * Handles the praise button on the comment screen. A ProviderAction may intercept the tap first;
 * otherwise the praise animation plays and, when the user has not praised yet and no request is
 * running, an AddPraiseTask starts with the default expression.
 */
package com.mirilia.views.activities.feed;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirilia.R;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.custom_views.ProviderAction;

public class CommentPraiseClickListener implements OnClickListener {

    final CommentActivity activity;
    private FeedItem feed = null;

    public CommentPraiseClickListener(CommentActivity activity, FeedItem feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public void onClick(View v) {
        boolean isIntercepted = false;
        // ProviderAction receives the user's uid and the feed's reply count; a true result stops
        // everything, the animation included.
        isIntercepted = new ProviderAction(this.activity.addressBookDoc.getUid(), this.feed.getReplyCount(), this.activity).execute();
        if(!isIntercepted){
	        // The animation plays even when the user has already praised or a request is running.
	        this.activity.showPraiseAnimation(2);
	        if (null != feed) {
	            if (!this.activity.hasUserPraised(feed.getComment().getPraiseList(),
	            		this.activity.addressBookDoc)) {
	                // While isRequesting is set a toast is shown and no task starts, so quick taps
	                // do not add a second praise.
	                if (this.activity.isRequesting) {
	                    int offset = (int) this.activity.getResources().getDimension(R.dimen.margin_lager);
	                    AppUtils.showCustomToast(this.activity,
	                    		activity.getString(R.string.comment_post_praise_in_progress), Gravity.BOTTOM,
	                            0, offset);
	                    return;
	                }
	                new AddPraiseTask(this.activity).execute();
	            }
	        }
        }
    }
}
