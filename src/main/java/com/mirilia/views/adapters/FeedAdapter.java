/*
 * Feed list adapter that calls setHasStatus(true) and maps its lifecycle hooks onto FeedActivity
 * refresh calls. The Activity passed in must be a FeedActivity, or the casts in onResume and
 * onPause throw ClassCastException.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.widget.ListView;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.views.activities.feed.FeedActivity;

import java.util.List;

public class FeedAdapter extends FeedListAdapter2 
{
    public FeedAdapter(Activity activity, List<FeedItem> feeditems,           
                       ListView listView, int screenWidth)
	{
		super(activity, feeditems, listView, screenWidth);
		this.setHasStatus(true);
	}

	/**
	 * Runs onResume and then onPause, so onRefreshEnd is called twice.
	 */
	@Override
	public void onDataLoaded()
	{
		this.onResume();
		this.onPause();
	}

	@Override
	public void onResume()
	{	
	    ((FeedActivity)activity).onRefreshStart();
	    ((FeedActivity)activity).onRefreshEnd();
	}

	@Override
	public void onPause()
	{
	    ((FeedActivity)activity).canLoadMore();
	    ((FeedActivity)activity).onRefreshEnd();
	}
}
