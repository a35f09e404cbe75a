/*
 * Handles a tap on a contact row by opening the contact through ContactOpener. When the reward
 * points are nonzero, it first queues a zero-length LoadRecord that links the current user to the
 * tapped one.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.view.View;

import com.mirilia.utils.ContactOpener;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

class ContactClickListener implements View.OnClickListener {

    final NearByListAdapter adapter;
    private int userId;
    private String contactName;
    private int rewardPoints;
    private String contactUrl;
    private Activity activity;
    private int sourceType;

    public ContactClickListener(NearByListAdapter adapter, int userId, String contactName, String contactUrl, int sourceType, int rewardPoints, Activity activity) {
        this.adapter = adapter;
        this.userId = userId;
        this.sourceType = sourceType;
        this.contactName = contactName;
        this.rewardPoints = rewardPoints;
        this.contactUrl = contactUrl;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        ContactOpener opener = new ContactOpener(activity, userId, contactName, contactUrl, sourceType);
        // Points of 0 skip logging; any other value, negative too, is stored as the record type
        // with the fixed act id 84, start and end both set to now and a total of 0.
        if (rewardPoints != 0) {
            LoadRecord record = new LoadRecord();
            record.setUid(adapter.addressBookDoc.getContactUid());
            record.setTuid(userId);
            record.setStartTime(System.currentTimeMillis());
            record.setEndTime(System.currentTimeMillis());
            record.setTotalTime(0L);
            record.setType(rewardPoints);
            record.setActId(84);
            StatCollector.saveRecordAsync(activity, record);
        }
        opener.openContactInfo();
    }

}
