package com.mirilia.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.provider.FeedTextDBService;
import com.mirilia.views.custom_views.ConfirmDialog;

/**
 * Looks up the draft a share screen kept for its item (onStop saves it) and, if there is one,
 * offers to put it back into the text input, as the moment editor does with its draft.
 */
abstract class ShareDraftTask extends AsyncTask<Void, Void, String> {

	final Activity activity;
	private final int userId;
	private final String itemId;
	private final int type;
	private final EditText input;

	ShareDraftTask(Activity activity, int userId, String itemId, int type, EditText input) {
		this.activity = activity;
		this.userId = userId;
		this.itemId = itemId;
		this.type = type;
		this.input = input;
	}

	/** The screen keeps the dialog, to dismiss it when it closes. */
	abstract void keepDialog(ConfirmDialog dialog);

	@Override
	protected String doInBackground(Void... params) {
		return FeedTextDBService.getInstance(userId, activity).getText(itemId, type);
	}

	@Override
	protected void onPostExecute(final String draft) {
		if (draft == null || draft.length() == 0 || activity.isFinishing()) {
			return;
		}
		final ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.dialog_title_notice),
				activity.getString(R.string.draft_restore_message), false, false);
		dialog.setPositiveButton(activity.getString(R.string.draft_restore_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				input.setText(draft);
				input.requestFocus();
				input.setSelection(draft.length());
			}
		});
		// Declining only closes the dialog; the draft stays until the screen stops again.
		dialog.setNegativeButton(activity.getString(R.string.chat_menu_close), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog shows itself when it is built.
		keepDialog(dialog);
	}
}
