package com.mirilia.views.adapters;

import android.view.View;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.views.custom_views.ProviderAction;

/**
 * Handles a tap on a feed item. It may stop early; otherwise it sets the item's like count to 2
 * and passes the item to owner.addPraise.
 */
class ResendClickListener implements View.OnClickListener
{
    int position;
    ContactViewHolder2 holder;
    PraiseListAdapter action;
    private FeedItem feedItem;

    final FeedListAdapter2 owner;
    
    public ResendClickListener(FeedListAdapter2 owner1,
                               int position2, ContactViewHolder2 holder1, 
                               FeedItem feedItem1, PraiseListAdapter notifyAction)
    {
        this.owner = owner1;
        position = position2;
        holder = holder1;
        action = notifyAction;
        feedItem = feedItem1; 
    }

    @Override
    public void onClick(View v)
    {   
    	// A feed id of -1 does nothing.
    	if (-1  == feedItem.getFeedId())
    	{
    		return ;
    	}
    	
        ProviderAction resPonse = new ProviderAction(owner.addressBook.getContactUid(),
            feedItem.getReplyCount(), owner.activity);
        
        // When execute returns true, the tap ends here.
        if (resPonse.execute())
        {
            return;
        }

        try
        {
            // Holders that are not ImagePairViewHolder fail this cast. The exception is caught, so
            // the tap goes on.
            ImagePairViewHolder viewHolder = (ImagePairViewHolder) holder;

            if (null != viewHolder.rightImage)
            {
                owner.showGenderIcon(2, viewHolder.rightImage);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // When hasPraised returns true, the tap stops before the item is changed.
        if (owner.hasPraised(feedItem, owner.addressBook))
        {
            return;
        }
        
        long startTime = System.currentTimeMillis();

        feedItem.setLikeCount(2);
        owner.addPraise(feedItem, 2, action, startTime, holder);
    }
}
