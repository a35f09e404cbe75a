package com.mirilia.views.activities;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.provider.BlockContact;
import com.mirilia.utils.AppUtils;

import java.util.List;

/**
 * Fetches the block list from the server in the background and reports to the activity's handler.
 */
class BlackListLoadTask extends AsyncTask<Void, Void, List<BlockContact>> {
	final BlackListActivity activity;

	public BlackListLoadTask(BlackListActivity activity) {
		this.activity = activity;
	}

	protected synchronized List<BlockContact> loadBlockList(Void[] params) {
		return ServerApi.getBlackList(activity.addressBook.getToken(), 0).getBlockList();
	}

	/**
	 * Runs on the main thread. A non-empty list is sent as what 1 with the list as obj, and an
	 * empty or null list as what 0.
	 */
	protected void deliverResult(List<BlockContact> data) {
		super.onPostExecute(data);
		Message msg = activity.handler.obtainMessage();
		if (!AppUtils.isCollectionEmpty(data)) {
			msg.what = 1;
			msg.obj = data;
		} else {
			msg.what = 0;
		}
		activity.handler.sendMessage(msg);

	}

	@Override
	protected List<BlockContact> doInBackground(Void... params) {
		return loadBlockList(params);
	}

	/**
	 * onPostExecute invoked on the UI thread after the background computation
	 * finishes.
	 * 
	 * @param result
	 *            The result of the operation computed by {@link #doInBackground
	 *            (Params...)}.
	 * @see #onPreExecute
	 * @see #doInBackground
	 * @see #onProgressUpdate
	 */
	@Override
	protected void onPostExecute(List<BlockContact> result) {
		// Delivery goes through the handler, so it is handled on a later pass of the message loop.
		deliverResult(result);
	}

	/**
	 * Runs on the UI thread before {@link #doInBackground}.
	 * 
	 * @see #onPostExecute
	 * @see #doInBackground
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
