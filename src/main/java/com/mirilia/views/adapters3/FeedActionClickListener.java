package com.mirilia.views.adapters3;

import android.view.View;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.views.adapters.PraiseListAdapter;
import com.mirilia.views.custom_views.ProviderAction;

/**
 * Likes a feed item unless ProviderAction takes over the click.
 */
class FeedActionClickListener implements View.OnClickListener {

    public FeedActionClickListener(final FeedAdapter feedAdapter1,int position,OrderCellHolder holder2,FeedItem feedItem,PraiseListAdapter praiseListAdapter) {
        this.owner = feedAdapter1;
        this.position = position;
        this.holder = holder2;
        this.adapter = praiseListAdapter;
        this.feed=feedItem;

    }

    @Override
    public void onClick(View v) {
        if (-1L != this.feed.getFeedId()) {
            ProviderAction providerAction = new ProviderAction(owner.addressBookDoc.getContactUid(), this.feed.getReplyCount(), owner.activity);
            // Liking goes ahead only when execute() returns false.
            if (!providerAction.execute()) {
                // Holders that are not ImageOrderCellHolder throw ClassCastException here; it is
                // caught, so the like still goes ahead, just without animation.
                try {
                    ImageOrderCellHolder imageOrderCellHolder = (ImageOrderCellHolder) this.holder;
                    if (imageOrderCellHolder.rightImage != null) {
                        owner.showLikeAnimation(2, imageOrderCellHolder.rightImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Already praised items are skipped, so repeated taps add no duplicate praise.
                if (!owner.isPraisedBy(this.feed, owner.addressBookDoc)) {
                    // Taken at the click and passed on, so the praise request can be timed.
                    long startTime = System.currentTimeMillis();
                    this.feed.setLikeCount(2);
                    owner.addPraise(this.feed, 2, adapter, startTime, this.holder);
                }
            }
        }
    }

    int position;
    OrderCellHolder holder;
    PraiseListAdapter adapter;
    private FeedItem feed;
    final FeedAdapter owner;


}
