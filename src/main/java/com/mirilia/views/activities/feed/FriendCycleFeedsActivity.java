/*
 * Hosts MomentsFragment, which the layout declares. It hands the fragment an optional "feed" extra
 * as a pending feed. The activity is registered in ActivityStack from creation until destruction,
 * and the title and back both close with the same slide-out animation.
 */
package com.mirilia.views.activities.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.views.activities.manager.ActivityStack;
import com.mirilia.views.fragments.MomentsFragment;

public class FriendCycleFeedsActivity extends FragmentActivity
{
	private MomentsFragment momentsFragment;
	private TextView closeView;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_not_move, R.anim.slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle_feeds);
		// Paired with removeActivity in onDestroy.
		ActivityStack.getInstance().addActivity(this);
		closeView = (TextView) findViewById(R.id.title);
		closeView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.push_not_move, R.anim.slide_right_out);
			}
		});
		// Found by id only after setContentView has inflated the layout that declares it.
		momentsFragment = (MomentsFragment) getSupportFragmentManager().findFragmentById(
				R.id.friendcircle_feeds);
		FeedItem feedItem = (FeedItem) getIntent().getSerializableExtra("feed");
		// With no "feed" extra the fragment gets no pending feed.
		if (feedItem != null)
		{
			momentsFragment.addPendingFeed(feedItem);
		}
	}

	@Override
	protected void onDestroy()
	{
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
