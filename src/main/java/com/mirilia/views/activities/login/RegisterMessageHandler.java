/*
 * Handles results posted back to a RegisterActivity during registration. Message 0 shows an
 * upload-failed toast. Message 1 records the uploaded head picture on the contact, makes it the
 * own contact in the feed manager and AppConfig, inserts it into the database, and saves the feed
 * manager's time record. Every message, including unknown codes, then dismisses the progress
 * dialog and polls the request queue.
 */
package com.mirilia.views.activities.login;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.PushStatus;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;

class RegisterMessageHandler extends Handler{

	final RegisterActivity activity;
	private Contact contact;

	public RegisterMessageHandler(RegisterActivity activity, Contact contact) {
		this.activity = activity;
		this.contact = contact;
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				AppUtils.showToast(activity,
						activity.getString(R.string.upload_head_pic_failed));
				break;

			case 1:
				PushStatus feedStatus = (PushStatus) msg.obj;
				// Reads the first entry of activity.uploadFiles, so that list must hold at least
				// one file whenever what is 1.
				contact.setHeadPic(activity.uploadFiles.get(0).getFileName());
				contact.setInitialization(1);
				activity.feedManager.setOwnContact(contact);
				AppConfig.ownContact = contact;
				ContactDao contactDao = ContactDao.getInstance(activity.feedManager.getDatabase(), AppApplication
						.getInstance(activity));
				// The display name is set before the insert so that the stored DBContact carries
				// it.
				contact.setFinalName(ContactNameUtil.getDisplayName(contact, false));
				contactDao.insertContact(new DBContact(0, contact));
				activity.feedManager.onContactUpdated();
				// The push timestamp is saved only after the contact insert and the
				// onContactUpdated call have run.
				ServicePushTimeDBService timeDBService = ServicePushTimeDBService.getInstance(activity.feedManager.getDatabase(), AppApplication.getInstance(activity));
				timeDBService.savePushTimestamp(new AddressBookRecord(0, activity.feedManager.getTimeRecord()));
				break;

			default:
				break;
		}
		// always close the progress dialog and drop the finished request from the queue
		AppUtils.dismissDialog();
		activity.feedManager.getRequestQueue().poll();
	}
}
