/*
 * Loads one page of image file paths for the activity off the UI thread, turns each path into a
 * full URL with AppConfig.buildImageUrl, and appends it to activity.imagePaths. The whole
 * accumulated list, not just this page, is then sent to the activity's list handler with what 0.
 */
package com.mirilia.views.activities.message;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;

class ShowMsgImageLoadTask extends
		AsyncTask<Void, Void, ArrayList<String> > {

	private int page;
	final ShowMsgImageActivity activity;

	public ShowMsgImageLoadTask(final ShowMsgImageActivity showMsgImageActivity, final int page) {
		activity = showMsgImageActivity;
		this.page = page;
	}

	/**
	 * synchronized locks only this task instance, so separate tasks for different pages can still
	 * query the provider at the same time.
	 */
	protected synchronized ArrayList<String> loadImagePaths(final Void... params) {
		return activity.messageProvider
				.getFileUrlsByUid(page);
	}

	protected void showImages(final ArrayList<String> images) {
		super.onPostExecute(images);
		
		// An empty page adds nothing and sends no message to the handler, so the list already
		// shown stays as it was.
		if (!AppUtils.isCollectionEmpty(images)) {

			for (int i = 0; i < images.size(); i++) {
				String item = images.get(i);

				item = AppConfig.buildImageUrl(item);

				activity.imagePaths.add(item);
			}
			
			Message message = activity.listHandler.obtainMessage();
			message.obj = activity.imagePaths;
			message.what = 0;
			activity.listHandler.sendMessage(message);
			AppLog.info("ShowMsgImageActivity", activity.imagePaths.toString());
		} else {
			AppLog.info("ShowMsgImageActivity", "empty pic list");
		}
	}

	@Override
	protected ArrayList<String> doInBackground(final Void... params) {
		return loadImagePaths(params);
	}

	@Override
	protected void onPostExecute(final ArrayList<String> images) {
		showImages(images);
	}
}
