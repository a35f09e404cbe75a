package com.mirilia.views.activities.shop;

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
import com.mirilia.views.activities.feed.PoiSearchActivity;
import com.mirilia.views.custom_views.DrawerMenuDialog;

/**
 * Routes taps on the review publishing screen to the activity. Back and send first close the
 * keyboard if its bar shows, then close the tag picker if it is open, and act only after that.
 * Back then leaves the screen, while send refuses an empty post or logs a stat record and submits.
 * Other ids take, add or clear photos, clear the text, or confirm an unsent post in a drawer
 * dialog. The rest search for a place or open the tag picker.
 */
class PublishYelpClickListener implements View.OnClickListener {
    final PublishYelpCommentActivity activity;

    PublishYelpClickListener(PublishYelpCommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // A visible keyboardBar is taken to mean the soft keyboard is up; this tap only
                // hides the keyboard.
                if (activity.keyboardBar.getVisibility() == View.VISIBLE) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
                    return;
                } else if (activity.pickerShown) {
                    activity.tagPicker.removeNewTagViews();
                    activity.hideTagPicker();
                    return;
                } else {
                    activity.handleBack();
                    return;
                }
            case R.id.take_photos_button:
                activity.cropPhoto();
                return;
            case R.id.insert_photos_button:
                activity.pickImage();
                return;
            case R.id.clear_photos_button:
                // Each photo's file is deleted by path, then the list is cleared and the preview
                // redrawn with the now-empty list; with no photos nothing happens.
                if (!AppUtils.isCollectionEmpty(activity.uploadFiles)) {
                    for (UploadFileInfo f : activity.uploadFiles) {
                        AppUtils.deleteRecursive(f.getPath());
                    }
                    activity.uploadFiles.clear();
                    activity.showPhotoPreview(activity.uploadFiles);
                    return;
                }
                return;
            case R.id.image_cancel:
                // Clearing runs only when the text has something besides whitespace, so text made
                // only of spaces stays in place.
                if (!StringUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
                    activity.hideKeyboard();
                    activity.contentEdit.setText("");
                    activity.cancelImage.setVisibility(View.GONE);
                    return;
                }
                return;
            case R.id.submit_send:
                if (activity.keyboardBar.getVisibility() == View.VISIBLE) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
                } else if (activity.pickerShown) {
                    activity.hideTagPicker();
                    activity.tagPicker.getTags();
                } else if (AppUtils.isCollectionEmpty(activity.uploadFiles) && activity.contentEdit.getText().toString().trim().length() == 0) {
                    AppUtils.showCustomToast(activity, "Can not be empty!", Gravity.BOTTOM, 0, (int) activity.getResources().getDimension(R.dimen.bottom_toast_h));
                } else {
                    // Before submitting, a stat record with action id 64, the user's uid and a
                    // count of 1 is saved asynchronously, with the current time as start and end.
                    long time = System.currentTimeMillis();
                    LoadRecord record = new LoadRecord();
                    record.setActId(64);
                    record.setUid(activity.addressBook.getUid());
                    record.setTotalTime(time - time);
                    record.setStartTime(time);
                    record.setEndTime(time);
                    record.setNum(1);
                    StatCollector.saveRecordAsync(activity, record);
                    activity.submit();
                }
                return;
            case R.id.alert_imgview:
                // The hint is hidden and a two-line prompt is built with the platform line
                // separator.
                activity.poiHintView.setVisibility(View.INVISIBLE);
                String firstLine = activity.getResources().getString(R.string.publish_yelp_unsent);
                String prompt = firstLine + System.getProperty("line.separator") + activity.getResources().getString(R.string.publish_yelp_unsent_ask);
                DrawerMenuDialog dialog = new DrawerMenuDialog(activity, prompt);
                dialog.setBackgroundStyle(0);
                dialog.setCloseListener(activity);
                // Both items get their own PublishYelpDialogListener, which acts on the title of
                // the chosen item.
                dialog.addItem(activity.getResources().getString(R.string.publish_yelp_post), new PublishYelpDialogListener(activity));
                dialog.addItem(activity.getResources().getString(R.string.publish_yelp_cancel), new PublishYelpDialogListener(activity));
                dialog.show();
                return;
            case R.id.locate_btn:
                Intent intent = new Intent(activity, PoiSearchActivity.class);
                // The place search gets the current place's name, or an empty string when none is
                // chosen; its result returns under request code 13.
                if (activity.poi == null) {
                    intent.putExtra("selectStr", "");
                } else {
                    intent.putExtra("selectStr", activity.poi.getName());
                }
                activity.startActivityForResult(intent, 13);
                return;
            case R.id.tag_view:
                // The picker opens only when it is not already showing, so repeat taps do nothing.
                if (!activity.pickerShown) {
                    activity.showTagPicker();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
