package com.mirilia.common.upload;

import android.content.Context;

import com.mirilia.model.feed.SongDetail;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;

import java.io.File;

/**
 * Started when a song of the phone (any type but 3, the online catalogue) is shared: uploads the
 * song's cover, a file on the phone, to the image server under the user's id and the file's name.
 * A cover that is no local file is left alone.
 */
public class MusicUploadThread extends Thread {

	private final Context context;
	private final int userId;
	private final SongDetail music;

	public MusicUploadThread(Context context, int userId, SongDetail music) {
		this.context = context.getApplicationContext();
		this.userId = userId;
		this.music = music;
	}

	@Override
	public void run() {
		String path = music.getCoverUrl();
		if (path == null || !new File(path).isFile()) {
			return;
		}
		String uploadId = userId + "_" + new File(path).getName();
		boolean uploaded = HttpHelper.uploadFile(path, uploadId, null, "b");
		AppLog.info("MusicUploadThread", "cover " + uploadId + (uploaded ? " uploaded" : " not uploaded"));
	}
}
