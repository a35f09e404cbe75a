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

/**
 * One listener for every clickable view of the publish screen, dispatched by view id.
 */
class PublishFeedClickListener implements View.OnClickListener {

    final PublishFeedBaseActivity activity;

    PublishFeedClickListener(PublishFeedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // back
            case R.id.service_navbar:
                // Back undoes one layer per tap. It closes the keyboard first, then the open
                // panel, and only then leaves the screen.
                if (activity.inputPanel.getVisibility() == View.VISIBLE) {
                    InputMethodManager immHide = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    immHide.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
                } else
                if (activity.panelShown) {
                    activity.panel.cancel();
                    activity.hidePanel();
                } else {
                    activity.goBack();
                }
                break;

            // release
            case R.id.daily_thought_publish:
                // Publish follows the same layering. It closes the keyboard, then confirms the
                // panel, and publishes only when neither is open.
                if (activity.inputPanel.getVisibility() == View.VISIBLE) {
                    InputMethodManager immHide = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    immHide.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
                } else
                if (activity.panelShown) {
                    activity.hidePanel();
                    activity.panel.confirm();
                } else {
                    // Publishing needs at least one attached file or some non-blank text. Text of
                    // only spaces counts as empty.
                    if (AppUtils.isCollectionEmpty(activity.uploadFiles) && activity.contentEdit.getText().toString().trim().length() == 0) {
                        int offsets = (int) activity.getResources().getDimension(2131165190);
                        AppUtils.showCustomToast(activity, "Can not be empty!", Gravity.BOTTOM, 0, offsets);
                    } else {
                        long startStamp = System.currentTimeMillis();
                        // 耗时统计
                        LoadRecord loadRecord = new LoadRecord();
                        loadRecord.setActId(64);
                        loadRecord.setUid(activity.actor.getUid());
                        // Start and end share one stamp, so the total is always 0. This record
                        // marks the tap itself.
                        loadRecord.setTotalTime(startStamp-startStamp);
                        loadRecord.setStartTime(startStamp);
                        loadRecord.setEndTime(startStamp);
                        loadRecord.setNum(1);
                        StatCollector.saveRecordAsync(activity, loadRecord);

                        activity.publishFeed();
                    }

                }
                break;

            // image
            case R.id.publish_add_image_tv:
                activity.addImage();
                break;

            // video
            case R.id.publish_add_video_tv:
                activity.addVideo();
                break;

            // clean
            case R.id.publish_clean_whole_image_tv:
                // Deletes the files on disk first, then empties the list and redraws. Nothing
                // happens when there are no files.
                if (!AppUtils.isCollectionEmpty(activity.uploadFiles)) {
                    for (UploadFileInfo uploadFileInfo : activity.uploadFiles) {
                        AppUtils.deleteRecursive(uploadFileInfo.getPath());
                    }
                    activity.uploadFiles.clear();
                    activity.refreshUploadFiles(activity.uploadFiles);
                }
                break;

            // clean
            case R.id.publish_clean_whole_text_tv:
                // The saved draft is cleared together with the text. Blank text leaves both
                // untouched.
                if (!StringUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
                    activity.clearDraft();
                    activity.contentEdit.setText("");
                    activity.clearTextButton.setVisibility(View.GONE);
                }

                break;

            // more
            case R.id.publish_select_other_tv:
                activity.moreMenuView.setVisibility(View.INVISIBLE);
                String titileStr = activity.getResources().getString(2131296998);
                String delStr = activity.getResources().getString(2131296999);
                // The dialog body is two resource strings joined by the platform line separator.
                String contents = titileStr + System.getProperty("line.separator") + delStr;

                DrawerMenuDialog delDrawerMenuDialog = new DrawerMenuDialog(activity,
                        contents);

                delDrawerMenuDialog.setGravity(0);
                delDrawerMenuDialog.setHost(activity);
                // PublishMenuListener acts on the label text. These labels must stay equal to the
                // strings it compares, and the first one matches its publish branch.
                delDrawerMenuDialog.addItem(activity.getResources().getString(2131297089), new PublishMenuListener(activity));
                delDrawerMenuDialog.addItem(activity.getResources().getString(2131296416), new PublishMenuListener(activity));
                delDrawerMenuDialog.show();
                break;

            // select a place
            case R.id.publish_select_place_ll:
                Intent intent = new Intent(activity, PoiSearchActivity.class);
                // An empty string is passed rather than no extra when no place is chosen. The
                // answer comes back under request code 13.
                if (activity.selectedPlace==null) {
                    intent.putExtra("selectStr", "");
                } else {
                    intent.putExtra("selectStr", activity.selectedPlace.getName());
                }
                activity.startActivityForResult(intent, 13);
                break;

            case R.id.activity_top:
                // Opening is skipped while the panel is already shown.
                if(!activity.panelShown) {
                    activity.showPanel();
                }
                break;

            default:
                break;
        }

    }
}
