/*
 * Passes every argument unchanged to FeedItemAdapter and adds nothing, so it behaves exactly like
 * that adapter.
 */
package com.mirilia.views.adapters;

import android.app.Activity;

import com.mirilia.model.feed.FeedComment2;

import java.util.Vector;

public class FeedAdapter2 extends FeedItemAdapter {
	
	public FeedAdapter2(Activity activity, int showGameStatus, int feedSource,
                        Vector<FeedComment2> feedCommentsList) {
		super(activity, showGameStatus, feedSource, feedCommentsList);
	}

}
