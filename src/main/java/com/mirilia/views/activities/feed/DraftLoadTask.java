/*
 * Checks on a background thread whether a draft is stored for the current contact and, back on the
 * UI thread, offers to restore it through a confirm dialog. The check and the restore use the same
 * FeedTextDBService instance key and text key, so the dialog appears only when getText has
 * something to return. Restoring writes the draft into the activity's editText and places the
 * cursor after it.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.view.View;

import com.mirilia.R;
import com.mirilia.provider.FeedTextDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.views.custom_views.ConfirmDialog;

class DraftLoadTask extends AsyncTask<Void, Void, Boolean> {

    final PublishFeedBaseActivity activity;

    public DraftLoadTask(PublishFeedBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only answers whether a draft exists; the text itself is read later, and only if the user
     * accepts.
     */
    @Override
    protected synchronized Boolean doInBackground(Void... params) {
        FeedTextDBService feedTextDBService = FeedTextDBService.getInstance(activity.addressBookDoc.getContactUid(), activity);
        if (feedTextDBService.hasText("", AppConfig.draftTextType)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is built at most once per activity. Once confirmDialog is assigned, later
        // runs of this task skip it, even after dismissal, since nothing here resets the field.
        if (result && activity.confirmDialog == null) {
            String title = activity.getString(R.string.dialog_title_notice);
            String content = activity.getString(R.string.draft_restore_message);
            String positive = activity.getResources().getString(R.string.draft_restore_button);
            activity.confirmDialog = new ConfirmDialog(activity, title, content, false, false);
            activity.confirmDialog.setPositiveButton(positive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.confirmDialog.dismiss();
                    FeedTextDBService feedTextDBService = FeedTextDBService.getInstance(activity.addressBookDoc.getContactUid(), activity);
                    String oldtext = feedTextDBService.getText("", AppConfig.draftTextType);
                    activity.editText.setText(oldtext);
                    activity.editText.requestFocus();
                    // Selecting at oldtext.length() puts the cursor at the end; for a 12-character
                    // draft that is index 12.
                    activity.editText.setSelection(oldtext.length());

                }
            });
            String negative = activity.getResources().getString(R.string.chat_menu_close);
            // The negative button only closes the dialog; the stored draft stays in place.
            activity.confirmDialog.setNegativeButton(negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.confirmDialog.dismiss();
                }
            });
            activity.confirmDialog.show();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
