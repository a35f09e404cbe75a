package com.mirilia.activity;

import android.os.AsyncTask;

import com.mirilia.common.addressbook.data.result.LoadResult;
import com.mirilia.utils.log.AppLog;

/**
 * Loads the next page (from the cursor pageId) of the music feeds shared on MusicMainPageActivity's
 * album and hands it to the activity's data handler (null when the load failed).
 */
public class MusicMainLoadMoreTask extends AsyncTask<Void, Void, LoadResult> {
	private final MusicMainPageActivity activity;
	private final String innerId;
	private final String pageId;

	public MusicMainLoadMoreTask(MusicMainPageActivity activity, String innerId, String pageId) {
		this.activity = activity;
		this.innerId = innerId;
		this.pageId = pageId;
	}

	@Override
	protected LoadResult doInBackground(Void... params) {
		try {
			return MusicPageRequest.feeds(innerId, pageId);
		} catch (Exception e) {
			AppLog.info("MusicMainLoadMoreTask", "load failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(LoadResult result) {
		activity.dataHandler.sendMessage(activity.dataHandler.obtainMessage(MusicMainDataHandler.MSG_MORE_FEEDS, result));
	}
}
