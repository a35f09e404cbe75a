package com.mirilia.views.adapters3;

import android.view.View;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.views.adapters.PraiseListAdapter;
import com.mirilia.views.custom_views.ProviderAction;

/**
 * Likes a feed item unless ProviderAction takes over the click.
 */
class LikeClickListener implements View.OnClickListener {

    public LikeClickListener(final FeedAdapter feedAdapter1,int position,FeedViewHolder holder2,FeedItem feedItem,PraiseListAdapter praiseListAdapter) {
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
                // Holders that are not PhotoViewHolder throw ClassCastException here; it is
                // caught, so the like still goes ahead, just without animation.
                try {
                    PhotoViewHolder imageOrderCellHolder = (PhotoViewHolder) this.holder;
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
    FeedViewHolder holder;
    PraiseListAdapter adapter;
    private FeedItem feed;
    final FeedAdapter owner;


}
