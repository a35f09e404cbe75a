package com.mirilia.activity;

import com.mirilia.api.FeedWebService;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.model.feed.FeedItem;

/**
 * Sends the movie share as a moment of type "movie" (the movie's fields and the text). While it
 * runs, MovieShareActivity.published keeps further shares back.
 */
class MovieShareSubmitTask extends ShareFeedTask {

	private final MovieShareActivity screen;

	MovieShareSubmitTask(MovieShareActivity activity) {
		super(activity, activity.handler,
				StorageUtils.normalizeText(activity.contentInput.getText().toString()),
				activity.feedItem, activity.location);
		this.screen = activity;
	}

	@Override
	protected void onPreExecute() {
		MovieShareActivity.published = true;
	}

	@Override
	String post(FeedItem feed, int checkCode) {
		return FeedWebService.addMovieFeed(feed, screen.movie, checkCode, activity);
	}

	@Override
	void keepUnsent(FeedMessage message) {
		message.setFeedType("movie");
		message.setMovie(screen.movie);
		screen.sendFeed(message);
	}

	@Override
	protected void onPostExecute(Integer result) {
		MovieShareActivity.published = false;
		super.onPostExecute(result);
	}
}
