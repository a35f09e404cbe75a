/*
 * Receives the result of loading recommended contacts on RecommendActivity and logs the load time
 * as a LoadRecord with action id 21 and the contact uid. A what of 1 stores the contact map from
 * the message and fills school badges. It then passes the activity's simpleContacts, the map and
 * the stored location to the adapter and sets checking to true. A what of 0 only records the
 * failure.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.util.HashMap;

class RecommendHandler extends Handler {
    final RecommendActivity activity;

    RecommendHandler(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        // The record measures the time from the activity's startTime to the arrival of this
        // message.
        final LoadRecord record = new LoadRecord();
        record.setUid(this.activity.addressBookDoc.getContactUid());
        record.setActId(21);
        final long endTime = System.currentTimeMillis();
        record.setStartTime(this.activity.startTime);
        record.setEndTime(endTime);
        // Any what other than 0 or 1 builds the record but saves nothing.
        record.setTotalTime(endTime - this.activity.startTime);
        switch (msg.what) {
            case 0:
                record.setStatus(2);
                StatCollector.saveRecordAsync(this.activity, record);
                break;
            case 1:
                final FeedLink location = LocationDBService.getInstance(AppApplication.getInstance(activity.getApplicationContext())).getLocation();
                // The payload must be a HashMap; the raw cast does not check its key or value
                // types here.
                this.activity.contactMap = (HashMap) msg.obj;
                AppUtils.fillSchoolBadges(this.activity.contactMap, this.activity);
                // simpleContacts is read as it currently stands on the activity, so the list
                // filled by RecommendLoadThread must already be in place when this message
                // arrives.
                this.activity.adapter.updateData(this.activity.simpleContacts, this.activity.contactMap, location);
                this.activity.checking = true;
                record.setStatus(1);
                StatCollector.saveRecordAsync(this.activity, record);
                break;
        }
    }
}
