package com.mirilia.activity;

import android.os.AsyncTask;

import com.mirilia.common.addressbook.data.result.LoadResult;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;

/**
 * Loads MusicMainPageActivity's album: its songs, then the first page of the music feeds shared
 * on it; each goes to the activity's data handler (songs, then feeds; a failed load as null).
 */
public class MusicMainInitTask extends AsyncTask<Void, Void, Object[]> {
	private final MusicMainPageActivity activity;
	private final String albumId;
	private final String innerId;

	public MusicMainInitTask(MusicMainPageActivity activity, String albumId, String innerId) {
		this.activity = activity;
		this.albumId = albumId;
		this.innerId = innerId;
	}

	@Override
	protected Object[] doInBackground(Void... params) {
		ArrayList songs = null;
		LoadResult feeds = null;
		try {
			songs = MusicPageRequest.songs(albumId);
			feeds = MusicPageRequest.feeds(innerId, "0");
		} catch (Exception e) {
			AppLog.info("MusicMainInitTask", "load failed: " + e);
		}
		return new Object[] { songs, feeds };
	}

	@Override
	protected void onPostExecute(Object[] result) {
		activity.dataHandler.sendMessage(activity.dataHandler.obtainMessage(MusicMainDataHandler.MSG_SONGS, result[0]));
		activity.dataHandler.sendMessage(activity.dataHandler.obtainMessage(MusicMainDataHandler.MSG_FEEDS, result[1]));
	}
}
