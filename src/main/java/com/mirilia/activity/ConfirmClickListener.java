package com.mirilia.activity;

import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.custom_views.ConfirmDialog;

import org.json.JSONObject;

/**
 * Enlist button of EnlistMoviceActivity: sends ENLISTMOVIE (the movie id and the typed words) in
 * the background while a waiting dialog shows and Back is blocked; the result goes to the
 * activity's EnlistHandler.
 */
public class ConfirmClickListener implements View.OnClickListener {
	private final EnlistMoviceActivity activity;

	public ConfirmClickListener(EnlistMoviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.backBlocked) {
			return;
		}
		activity.backBlocked = true;
		activity.loadingDialog = new ConfirmDialog(activity, activity.getString(R.string.enlist_title),
				activity.getString(R.string.enlist_sending), true, false);
		final String movieId = activity.movieId;
		final String message = activity.codeInput.getText().toString().trim();
		final int uid = activity.dataStore.getUserId();
		new Thread() {
			@Override
			public void run() {
				int what = EnlistHandler.MSG_FAILED;
				int number = 0;
				try {
					JSONObject json = new JSONObject();
					JsonRequestUtils.fillCommonHeader(json);
					JSONObject body = new JSONObject();
					body.put("Uid", uid);
					body.put("MovieId", movieId);
					body.put("Message", message);
					json.put("Command", new JSONObject().put("ENLISTMOVIE", body));
					JSONObject reply = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(),
							json.toString()).getJSONObject("Command").getJSONObject("ENLISTMOVIE");
					if (reply.optInt("Result") == 1) {
						what = EnlistHandler.MSG_ENLISTED;
						number = reply.optInt("Num");
					}
				} catch (Exception e) {
					AppLog.info("EnlistMoviceActivity", "enlist failed: " + e);
				}
				activity.handler.sendMessage(activity.handler.obtainMessage(what, number));
			}
		}.start();
	}
}
