package com.mirilia.activity;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.custom_views.ConfirmDialog;

/** Offers the draft kept for this movie back to the movie share screen. */
class MovieShareLoadTask extends ShareDraftTask {

	private final MovieShareActivity screen;

	MovieShareLoadTask(MovieShareActivity activity) {
		super(activity, activity.serviceManager.getUserId(), activity.movie.getBusinessName(),
				AppConfig.shareType, activity.contentInput);
		this.screen = activity;
	}

	@Override
	void keepDialog(ConfirmDialog dialog) {
		screen.dialog = dialog;
	}
}
