package com.mirilia.activity;

import android.os.AsyncTask;

/**
 * The upload of ChatRoomUploadRunnable as a task: params are the kind (2 picture, 3 voice) and the
 * message type.
 */
class ChatRoomUploadTask extends AsyncTask<Integer, Integer, Boolean> {
	private final ChatRoomActivity activity;

	ChatRoomUploadTask(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return ChatRoomUploadRunnable.upload(activity, params[0], params[1]);
	}
}
