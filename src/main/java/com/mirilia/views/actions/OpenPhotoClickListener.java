/*
 * Tap handler that opens a full-size picture screen: it checks that external storage is mounted
 * and, if so, starts targetClass with the picture's full image URL and a friend uid; otherwise it
 * shows a failure toast.
 */
package com.mirilia.views.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;

/**
 * 查看大图
 * */
class OpenPhotoClickListener implements View.OnClickListener {
    final MessageDetailAdapter owner;
    private String picName;
    private Activity activity = null;
    private Class<?> targetClass;
    private int friendUid;

    public OpenPhotoClickListener(MessageDetailAdapter owner, String picName, Activity activity, Class targetClass, int friendUid) {
        this.owner = owner;
        this.picName = picName;
        this.activity = activity;
        this.targetClass = targetClass;
        this.friendUid = friendUid;
    }

    @Override
    public void onClick(View view) {

        // Without mounted external storage no activity starts; the toast sits at the bottom,
        // lifted by the toast_offset_from_statusbar dimension.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            int yOffset = (int) activity.getResources().getDimension(
                    R.dimen.toast_offset_from_statusbar);
            AppUtils.showCustomToast(activity,
                    activity.getString(R.string.message_loading_failed_with_tips), Gravity.BOTTOM,
                    0, yOffset);
        } else {
            Intent intent = new Intent(activity, targetClass);
            // The extra holds the URL built by AppConfig.buildImageUrl, not the bare name passed
            // in.
            intent.putExtra("picName", AppConfig.buildImageUrl(picName));
            intent.putExtra("friendUid", friendUid);
            activity.startActivity(intent);
            // overridePendingTransition must follow startActivity; an activity embedded in a
            // parent applies the zoom through that parent.
            if (activity.getParent() != null) {
                activity.getParent().overridePendingTransition(R.anim.zoom,
                        0);
            } else {
                activity.overridePendingTransition(R.anim.zoom,
                        0);
            }
        }
    }
}
