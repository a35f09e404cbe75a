/*
 * Opens the topic list for one tag. It does nothing when tagHandler is null, which is what
 * linkifyTags passes for feeds without a positive id.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.views.activities.feed.TopicsLVActivity;

class TopicClickListener implements android.view.View.OnClickListener {

	final FeedAdapter adapter;
	final FeedActionListener tagHandler;
	final Activity activity;
	final String tagName;

	TopicClickListener(FeedAdapter feedAdapter, FeedActionListener feedListener, Activity activity, String tagName) {
		adapter = feedAdapter;
		tagHandler = feedListener;
		this.activity = activity;
		this.tagName = tagName;
	}

	public void onClick(View view) {
		if (tagHandler != null) {
			Intent intent = new Intent(activity,
					TopicsLVActivity.class);
			intent.putExtra("tagName", tagName);
			activity.startActivity(intent);
			// The slide transition is applied through the parent activity and is skipped when
			// there is no parent.
			if(activity.getParent()!=null)
			activity.getParent().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}
	
}
