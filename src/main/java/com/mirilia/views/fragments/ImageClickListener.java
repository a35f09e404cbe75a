/*
 * Opens the full-size image viewer for one contact image and logs the view as a statistics record.
 * The image path and the owning ContactInfoFragment are fixed at construction; the fragment
 * supplies the activity, the address book user id and viewedUid.
 */
package com.mirilia.views.fragments;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.feed.FriendsImgActivity;

class ImageClickListener implements View.OnClickListener {

    final ContactInfoFragment fragment;
    private String imagePath;

    public ImageClickListener(ContactInfoFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    public void onClick(View v) {
        // An empty path makes the click do nothing: no activity starts and no record is logged.
        if (!StringUtils.isEmpty(this.imagePath)) {
            Intent intentFriendsImg = new Intent(this.fragment.activity, FriendsImgActivity.class);
            intentFriendsImg.putExtra("imagePath", this.imagePath);
            this.fragment.activity.startActivity(intentFriendsImg);
            this.fragment.activity.overridePendingTransition(R.anim.zoom_enter, 0);
            // Start and end are stored as the same instant, so the recorded total time is 0; the
            // record is handed to saveRecordAsync with action id 52 and status 1.
            long startTime = System.currentTimeMillis();
            long duration = startTime - startTime;
            LoadRecord record = new LoadRecord();
            record.setActId(52);
            record.setUid(this.fragment.addressBookDoc.getUserId());
            record.setTuid(this.fragment.viewedUid);
            record.setStartTime(startTime);
            record.setEndTime(startTime);
            record.setTotalTime(duration);
            record.setStatus(1);
            StatCollector.saveRecordAsync(this.fragment.activity, record);
        }
    }
}
