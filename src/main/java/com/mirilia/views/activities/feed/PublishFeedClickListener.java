/*
 * Dispatches clicks on the publish screen to PublishFeedBaseActivity by view id. Cancel and done
 * share a priority order: a visible keyboard bar is closed first, then an open tag search, and the
 * action itself runs only when neither is open. Other ids start pickers for images, video, places
 * and mentioned people, clear attached files or text, or open a drawer menu whose items
 * PublishMenuListener handles.
 */
package com.mirilia.views.activities.feed;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mirilia.R;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.custom_views.DrawerMenuDialog;

class PublishFeedClickListener implements View.OnClickListener {

    final PublishFeedBaseActivity activity;

    PublishFeedClickListener(PublishFeedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // back
            case R.id.cancel:
                // One press does one step: with both the keyboard and tag search open, the first
                // press only hides the keyboard.
                if (activity.keyboardBar.getVisibility() == View.VISIBLE) {
                    InputMethodManager immHide = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    immHide.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
                } else
                if (activity.tagSearchOpen) {
                    activity.hideTagSearch();
                } else {
                    activity.exitActivity();
                }
                break;

            // release
            case R.id.done:
                if (activity.keyboardBar.getVisibility() == View.VISIBLE) {
                    InputMethodManager immHide = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    immHide.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
                } else
                if (activity.tagSearchOpen) {
                    activity.hideTagSearch();
                } else {
                    // Publishing needs at least one attached file or some non-blank text; text
                    // made only of spaces, with no files, counts as empty.
                    if (AppUtils.isCollectionEmpty(activity.uploadFiles) && activity.editText.getText().toString().trim().length() == 0) {
                        int offsets = (int) activity.getResources().getDimension(R.dimen.bottom_toast_h);
                        AppUtils.showCustomToast(activity, "Can not be empty!", Gravity.BOTTOM, 0, offsets);
                    } else {
                        long startStamp = System.currentTimeMillis();
                        // 耗时统计
                        LoadRecord loadRecord = new LoadRecord();
                        // A LoadRecord with act id 64 marks the publish tap and is handed to
                        // StatCollector before publish starts.
                        loadRecord.setActId(64);
                        loadRecord.setUid(activity.addressBookDoc.getContactUid());
                        loadRecord.setTotalTime(startStamp-startStamp);
                        loadRecord.setStartTime(startStamp);
                        loadRecord.setEndTime(startStamp);
                        loadRecord.setNum(1);
                        StatCollector.saveRecordAsync(activity, loadRecord);

                        activity.publish();
                    }

                }
                break;

            // image
            case R.id.publish_add_image_tv:
                activity.startCropDefault();
                break;

            // video
            case R.id.publish_add_video_tv:
                activity.startCropToTempFile();
                break;

            // clean
            case R.id.publish_clean_whole_image_tv:
                // Each attached file is deleted from disk before the list is cleared, then the
                // preview is redrawn from the now empty list.
                if (!AppUtils.isCollectionEmpty(activity.uploadFiles)) {
                    for (UploadFileInfo uploadFileInfo : activity.uploadFiles) {
                        AppUtils.deleteRecursive(uploadFileInfo.getPath());
                    }
                    activity.uploadFiles.clear();
                    activity.refreshPhotoPreview(activity.uploadFiles);
                }
                break;

            // clean
            case R.id.clearTextView:
                // Acts only when there is non-blank text. saveDraft runs after the text is
                // emptied, so it sees the empty field.
                if (!StringUtils.isEmpty(activity.editText.getText().toString().trim())) {
                    activity.editText.setText("");
                    activity.saveDraft();
                    activity.deleteView.setVisibility(View.GONE);
                }

                break;

            // more
            case R.id.publish_select_other_tv:
                String titileStr = activity.getResources().getString(R.string.publish_yelp_unsent);
                String delStr = activity.getResources().getString(R.string.publish_yelp_unsent_ask);
                // The title and question are joined with the platform line separator to form a
                // two-line heading.
                String contents = titileStr + System.getProperty("line.separator") + delStr;

                DrawerMenuDialog delDrawerMenuDialog = new DrawerMenuDialog(activity,
                        contents);

                delDrawerMenuDialog.setBackgroundStyle(0);
                delDrawerMenuDialog.setCloseListener(activity);
                // Each item gets its own PublishMenuListener, which tells the choices apart by
                // their label text.
                delDrawerMenuDialog.addItem(activity.getResources().getString(R.string.publish_yelp_post), new PublishMenuListener(activity));
                delDrawerMenuDialog.addItem(activity.getResources().getString(R.string.publish_yelp_cancel), new PublishMenuListener(activity));
                delDrawerMenuDialog.show();
                break;

            // select a place
            case R.id.locationLayout:
            case R.id.shareButton:
                Intent intent = new Intent(activity, PoiSearchActivity.class);
                // selectStr carries the chosen place's name, or an empty value when none is
                // chosen; the pick comes back to the activity under request code 13.
                if (activity.poiItem==null) {
                    intent.putExtra("selectStr", "");
                } else {
                    intent.putExtra("selectStr", activity.poiItem.getName());
                }
                activity.startActivityForResult(intent, 13);
                break;

            case R.id.feedAuthor:
                // A press while tag search is already open does nothing.
                if(!activity.tagSearchOpen) {
                    activity.showTagSearch();
                }
                break;

            // people mentioned; onResume collects the picked contacts
            case R.id.at:
                activity.startActivity(new Intent(activity, AtContactActivity.class));
                break;

            default:
                break;
        }

    }
}
