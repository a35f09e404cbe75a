/*
 * Extends FeedListAdapter2 to remember a selected position and to hide one expression layout
 * whenever data finishes loading or the adapter pauses.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.log.AppLog;

import java.util.List;

public class OneFriendFeedAdapter extends FeedListAdapter2 {


    public OneFriendFeedAdapter(Activity activity, List<FeedItem> feedItems,
                                ListView listView, int feedSource, int selectedPosition) {
        super(activity, feedItems, listView, feedSource);
        this.selectedPosition = selectedPosition;

    }


    @Override
    public void onDataLoaded() {
        onPause();
    }

    @Override
    public void onPause() {
        AppLog.info("OneFriendFeedAdapter", "hideExpressionLayout");
        long feedId = getFeedId();
        // findViewWithTag matches by equals, so the layout's tag must be a Long holding this feed
        // id; nothing happens when no such view exists or it is already hidden.
        LinearLayout expressionLayout = (LinearLayout) listView.findViewWithTag(feedId);
        if (expressionLayout != null && expressionLayout.getVisibility() == View.VISIBLE) {
            expressionLayout.setVisibility(View.GONE);
        }
    }

}
