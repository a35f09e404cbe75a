package com.mirilia.fragment;

import android.content.Intent;
import android.view.View;

import com.mirilia.views.activities.feed.TopicsGVActivity;

/** A tap on the topic card opens the topic it shows (its tags and their moments). */
class TopicClickListener implements View.OnClickListener {
	final TopicFragment fragment;

	TopicClickListener(TopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Nothing to open until the topics have arrived.
		if (fragment.dataSource == null || fragment.dataSource.size() == 0 || fragment.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), TopicsGVActivity.class);
		intent.putExtra("topicID", fragment.dataSource.getId(0));
		intent.putExtra("topicName", fragment.dataSource.getName(0));
		fragment.startActivity(intent);
	}
}
