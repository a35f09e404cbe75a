package com.mirilia.activity;

import com.mirilia.api.FeedWebService;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.model.feed.FeedItem;

/**
 * Sends the music share as a moment of type "music" (the song's fields and the text). While it
 * runs, PublishShareMusicActivity.isBlocked keeps further shares back.
 */
class SubmitMusicTask extends ShareFeedTask {

	private final PublishShareMusicActivity screen;

	SubmitMusicTask(PublishShareMusicActivity activity) {
		super(activity, activity.handler,
				StorageUtils.normalizeText(activity.contentInput.getText().toString()),
				activity.location, activity.poiItem);
		this.screen = activity;
	}

	@Override
	protected void onPreExecute() {
		PublishShareMusicActivity.isBlocked = true;
	}

	@Override
	String post(FeedItem feed, int checkCode) {
		return FeedWebService.addMusicFeed(feed, screen.music, checkCode, activity);
	}

	@Override
	void keepUnsent(FeedMessage message) {
		message.setFeedType("music");
		message.setBaiduMusicDetail(screen.music);
		screen.sendShare(message);
	}

	@Override
	protected void onPostExecute(Integer result) {
		PublishShareMusicActivity.isBlocked = false;
		super.onPostExecute(result);
	}
}
