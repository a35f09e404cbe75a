package com.mirilia.activity;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.custom_views.ConfirmDialog;

/** Offers the draft kept for this book back to the book share screen. */
class HandleCredentialsResultTask extends ShareDraftTask {

	private final BookShareActivity screen;

	HandleCredentialsResultTask(BookShareActivity activity) {
		super(activity, activity.account.getToken(), activity.book.getId(), AppConfig.bookDraftType,
				activity.contentInput);
		this.screen = activity;
	}

	@Override
	void keepDialog(ConfirmDialog dialog) {
		screen.dialog = dialog;
	}
}
