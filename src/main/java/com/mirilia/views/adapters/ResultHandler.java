/*
 * Applies the result of a request to one feed item's count view. What 0 shows a network error
 * hint. What 1 removes the contact whose uid comes from getReplyCount from the address book and
 * the ContactDao store, resets the label, and clears the feed id from followedUids. Other codes
 * are ignored.
 */
package com.mirilia.views.adapters;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.provider.ContactDao;

/**
 * Uses the no-argument Handler constructor, so it must be created on a thread that has a Looper,
 * and its messages are handled on that thread.
 */
class ResultHandler extends Handler 
{
    private TextView countView;
    private FeedItem feedItem;
    final FeedListAdapter2 owner;
    
    public ResultHandler(FeedListAdapter2 owner2, FeedItem feedItem2,
	                       TextView countView2) 
	{
	    this.owner = owner2;
	    this.feedItem = feedItem2;
	    this.countView = countView2;
	}

	@Override
	public void handleMessage(Message msg) 
	{
	    switch (msg.what)
	    {
	        case 0:
	        {
	            countView.setText(R.string.net_err_hint);
	        }
	            break;
	        case 1:
	        {
	            owner.addressBook.removeContactByUid(feedItem.getReplyCount(), false);
	            ContactDao con = ContactDao.getInstance(
	                                              owner.addressBook.getContactUid(),
		                                          AppApplication.getInstance(owner.activity));
		                                          
		        con.deleteContact(Integer.valueOf(feedItem.getReplyCount()));
	            countView.setText( "+ " + owner.activity.getString(R.string.person));
	            
	            // Keys are the feed id as a string; for example, id 42 is stored as "42".
	            if (owner.followedUids.containsKey("" + feedItem.getFeedId() ))
	            {
	                owner.followedUids.remove("" + feedItem.getFeedId() );
	            }
	        }
	            break;
	        default:
	            break;
	    }

	    
	}

}
