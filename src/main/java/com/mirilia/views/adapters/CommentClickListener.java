/*
 * Handles a tap on one feed row by opening a comment screen for its FeedItem. onClick first calls
 * the owner's onPause and drops items whose feed id is -1. It then picks CommentActivity or
 * NearbyFeedCommentActivity from the uid read through getReplyCount, adds extras that depend on
 * which view was tapped, and starts the screen with a slide-in transition. The owner adapter
 * supplies the address book, the activity and the screen width.
 */
package com.mirilia.views.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.feed.NearbyFeedCommentActivity;

class CommentClickListener implements View.OnClickListener
{
	private FeedItem feedItem;
	private int position;
	final FeedListAdapter2 owner;
	ContactViewHolder2 holder;
	
	public CommentClickListener(FeedListAdapter2 owner2, 
	                            FeedItem feedItem2, int position2, ContactViewHolder2 holder1)
	{
	    this.owner = owner2;
		this.feedItem = feedItem2;
		this.position = position2;
		this.holder = holder1;
	}

    @SuppressLint("NewApi")
    @Override
	public void onClick(View v)
	{	    
        // This runs before the feed-id check, so even a tap on a -1 item still calls the owner's
        // onPause.
        owner.onPause();

        if (-1 == feedItem.getFeedId())
        {
            return;
        }	  
        
        Intent intent = null;
        
        // own feeds and confirmed friends open the regular comment page
        if(owner.addressBook.getContactUid() == feedItem.getReplyCount())
        {
            intent = new Intent(owner.activity, CommentActivity.class );
        }
        else if(owner.addressBook.getContactByUid((long)feedItem.getReplyCount()) != null &&
                owner.addressBook.getContactByUid((long)feedItem.getReplyCount()).isSureFriend())
        {
            intent = new Intent(owner.activity, CommentActivity.class );
        }
        else 
        {
            intent = new Intent(owner.activity, NearbyFeedCommentActivity.class );
        }
        
        // The tapped view's id decides the extras. The comment2 and excellent2 views ask for
        // ToBottom and ShowInput, the two image wraps ask only for ToBottom, and the admire view,
        // the plain comment view and any other id add none.
        switch (v.getId())
        {
        case R.id.feed_post_admire_wrap:
        case R.id.feed_post_comment_wrap:
            break;
        case R.id.feed_post_excellent2_wrap:        
            intent.putExtra("ToBottom", true);
            intent.putExtra("ShowInput", true);
            holder.actionButton.setBackgroundResource(R.drawable.i_icon_select_like);
            // Shows the selected-like icon for 1000 ms, then posts a reset to the plain like icon
            // through a Handler created on the thread that handled the click.
            new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      holder.actionButton.setBackgroundResource(R.drawable.i_icon_like);
                  }

            }, 1000L);
            break;
            
        case R.id.feed_post_comment2_wrap:
            intent.putExtra("ToBottom", true);
            intent.putExtra("ShowInput", true);
            break;
        case R.id.feed_post_comment_image2_wrap:
            intent.putExtra("ToBottom", true);
            break;
        case R.id.feed_post_comment_image_wrap:
            intent.putExtra("ToBottom", true);
            break;
        default:
            break;
        
        }
        
        // These three extras are added for every view id, after the switch.
        intent.putExtra("Feed", feedItem );
        intent.putExtra("position", position );        
        intent.putExtra("screenWidth", owner.screenWidth );        
        owner.activity.startActivity(intent);
        if (owner.activity != null)
        {
            owner.activity.overridePendingTransition(R.anim.activity_in_from_right,
                    R.anim.activity_trans_out_none);
        }
	}
}
