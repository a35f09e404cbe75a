package com.mirilia.activity;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.custom_views.ConfirmDialog;

/** Offers the draft kept for this song back to the music share screen. */
class PrepareTask extends ShareDraftTask {

	private final PublishShareMusicActivity screen;

	PrepareTask(PublishShareMusicActivity activity) {
		super(activity, activity.eventBus.getDatabase(), activity.music.getSongId(), AppConfig.DEFAULT_SOURCE,
				activity.contentInput);
		this.screen = activity;
	}

	@Override
	void keepDialog(ConfirmDialog dialog) {
		screen.progressDialog = dialog;
	}
}
