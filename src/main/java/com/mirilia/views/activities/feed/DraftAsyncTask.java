/*
 * Checks off the UI thread whether a saved draft exists for this feed and, if so, prepares a
 * prompt to restore it. doInBackground asks FeedTextDBService, keyed by the viewer's user id and
 * the feed id, in MODE_FORCE mode. onPostExecute runs on the UI thread and builds a ConfirmDialog
 * stored on the activity.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.view.View;

import com.mirilia.R;
import com.mirilia.provider.FeedTextDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.custom_views.ConfirmDialog;

class DraftAsyncTask extends AsyncTask<Void, Boolean, Boolean> {
	final CommentActivity activity;

	public DraftAsyncTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected synchronized Boolean doInBackground(Void... params) {
		return FeedTextDBService.getInstance(activity.addressBookDoc.getUserId(),activity)
				.hasText(String.valueOf(activity.feed.getId()), 
					AppConfig.MODE_FORCE);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A false result leaves the activity untouched.
		if(result){
			final String title = activity.getString(R.string.draft_title);
			String message = activity.getString(R.string.draft_modify_text_notic_msg);
			final String positiveBtn = activity.getResources().getString(R.string.btn_txt_ok);
			activity.confirmDialog = new ConfirmDialog(activity,
					title , message, false, false);
			activity.confirmDialog.setPositiveButton(positiveBtn,
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.confirmDialog.dismiss();
					// The draft text is read again on the UI thread at click time rather than
					// passed on from doInBackground. The cursor is then placed after its last
					// character.
					String text = FeedTextDBService.getInstance(activity.addressBookDoc.getUserId(),activity)
							.getText(String.valueOf(activity.feed.getId()),
					  			AppConfig.MODE_FORCE);
					activity.inputEditText.setText(text);
					activity.inputEditText.requestFocus();
					activity.inputEditText.setSelection(text.length());
					
				}
			});
			// 取消
			String negativeButton = activity.getResources().getString(
					R.string.cancel);
			// Cancel only dismisses the dialog and leaves the input box as it was.
			activity.confirmDialog.setNegativeButton(negativeButton,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.confirmDialog.dismiss();
						}
			});
		}
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
