/*
 * Opens a user's contact page when tapped and then calls the owner's onDataLoaded. The uid and
 * avatar URL are captured at construction, and an optional source code can be set through
 * setSource. Taps are ignored when the uid is zero or below, or when it equals the owner's
 * selectedPosition.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.view.View;

import com.mirilia.utils.ContactOpener;
import com.mirilia.utils.log.AppLog;

class ProfileClickListener implements View.OnClickListener
{
	private int userId;
	private String nickname;
	private String avatarUrl;
	private Activity activity;
	private int source;
	
	final FeedListAdapter2 owner;
	
	public ProfileClickListener(FeedListAdapter2 owner1, Activity activity2, int userId2,
			String nickname2, String avatarUrl2)
	{
	    owner = owner1;
	    // -444 means no source was set
	    this.source = -444;
		this.activity = activity2;
		this.userId = userId2;
		this.nickname = nickname2;
		this.avatarUrl = avatarUrl2;
	}
	
	/**
	 * Must be called before the tap to take effect; passing -444 behaves as if it were never
	 * called.
	 */
	public void setSource(int source)
	{
	    this.source = source;
	}

	@Override
	public void onClick(View v)
	{
	    AppLog.info("ProfileOnClickListener", "uid is " + userId);
	    
        if (userId <= 0 || userId == owner.selectedPosition) 
        {
            return;
        }
        
		ContactOpener opener = new ContactOpener(activity, userId, "", avatarUrl );
		
		if(-444 != source)
		    opener.setUtp(source);
		opener.openContactInfo();
		owner.onDataLoaded();
	}
}
