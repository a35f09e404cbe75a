/*
 * Confirm button of the delete dialog: dismisses it, shows a deleting progress dialog, starts an
 * IdListTask for the contact with ContactsInfoDeleteHandler as the receiver, and saves a stats
 * record.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.addressbook.IdListTask;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.custom_views.ConfirmDialog;

class ContactsInfoDeleteClickListener implements View.OnClickListener {
	final ContactsInfoActivity activity;

	final ConfirmDialog deleteDialog;
	ContactsInfoDeleteClickListener(ContactsInfoActivity activity,
			ConfirmDialog confirmdialog) {
		this.activity = activity;
		deleteDialog = confirmdialog;
	}
	@Override
	public void onClick(View arg0) {
		deleteDialog.dismiss();
        // The progress dialog is attached to the parent activity when this screen is embedded in
        // one, otherwise to the screen itself.
        Activity BaseActivity = activity.getParent() == null ? activity : activity.getParent();
        AppUtils.showProgressDialog("", activity.getString(R.string.sync_contact_deleting), BaseActivity);
        IdListTask idListTask = new IdListTask(activity.addressBookDoc.getContactUid(),
                new int[]{activity.contactId}, new ContactsInfoDeleteHandler(activity));
        idListTask.start();

        // Stats record for action 75 with status 1. Start and end are both set to now and the
        // total time is zero, so it marks the moment of the tap rather than a duration.
        LoadRecord loadRecord = new LoadRecord();
        loadRecord.setStatus(1);
        loadRecord.setUid(activity.addressBookDoc.getContactUid());
        loadRecord.setTuid(activity.contact.getUid());
        loadRecord.setTotalTime(0L);
        loadRecord.setStartTime(System.currentTimeMillis());
        loadRecord.setEndTime(System.currentTimeMillis());
        loadRecord.setActId(75);
        StatCollector.saveRecordAsync(activity, loadRecord);
	}
}
