package com.mirilia.activity;

import android.os.AsyncTask;

import com.mirilia.provider.FeedTextDBService;
import com.mirilia.service.common.config.AppConfig;

/**
 * Fetches the words the user left on EnlistMoviceActivity for this movie last time (the draft
 * its onStop keeps) and puts them back in the box; with none, the box shows the characters left.
 */
public class EnlistCodeTask extends AsyncTask<Void, Void, String> {
	private final EnlistMoviceActivity activity;

	public EnlistCodeTask(EnlistMoviceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		if (activity.movieId == null || activity.dataStore == null) {
			return null;
		}
		return FeedTextDBService.getInstance(activity.dataStore.getAccount(), activity)
				.getText(activity.movieId, AppConfig.enlistType);
	}

	@Override
	protected void onPostExecute(String text) {
		if (activity.isFinishing()) {
			return;
		}
		if (text != null && text.length() > 0 && activity.codeInput.getText().length() == 0) {
			activity.codeInput.setText(text);
			activity.codeInput.setSelection(activity.codeInput.getText().length());
		} else {
			activity.countdownView.setText(String.valueOf(activity.maxLength - activity.codeInput.getText().length()));
		}
	}
}
