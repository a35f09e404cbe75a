/*
 * Handles message 1 by applying any pending head-picture upload for the current uid. It completes
 * the contact, publishes it to the address book and AppConfig.loginContact, and persists it and
 * the friend push timestamp before clearing the upload record. Any other message code is ignored.
 */
package com.mirilia.service;

import android.os.Handler;
import android.os.Message;

import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.ServicePushTimesTamp;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.model.response.PushStatus;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.HeadDBService;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.ContactNameUtil;

class ContactInitHandler extends Handler {
	final NotificationService service;

	private Contact contact;

	public ContactInitHandler(NotificationService service,Contact contact) {
		this.service = service;

		this.contact = contact;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				PushStatus pushStatus = (PushStatus) msg.obj;

				HeadDBService headDBService = HeadDBService.getInstance(service.getApplicationContext());

				// The pending upload info for the logged-in uid gates everything; with none
				// stored, message 1 changes nothing.
				UploadFileInfo path = headDBService.getUploadFileInfo(service.addressBook.getContactUid());
				if(path != null) {
					// The head picture and the initialization flag are set before the contact is
					// published and saved, so both the in-memory and the stored copies carry them.
					contact.setHeadPic(path.getFileName());
					contact.setInitialization(1);

					service.addressBook.setContact(contact);
					AppConfig.loginContact = contact;
					ContactDao contactDao = ContactDao.getInstance(service.addressBook.getContactUid(), AppApplication.getInstance(service));
					// The display name is computed as the final name before saving, so the stored
					// row includes it.
					contact.setFinalName(ContactNameUtil.getDisplayName(contact, false));
					contactDao.saveContact(new DBContact(0, contact));

					service.addressBook.notifyListenersRefresh();
					ServicePushTimeDBService servicePushTimeDBService = ServicePushTimeDBService.getInstance(service.addressBook.getContactUid(), AppApplication.getInstance(service));
					ServicePushTimesTamp pushTimestamp = service.addressBook.getFriendPushTimesTamp();
					servicePushTimeDBService.savePushTimestamp(new AddressBookRecord(0, pushTimestamp));


					// The upload record is removed only after the contact and the push timestamp
					// are stored.
					headDBService.deleteUploadFileInfo(service.addressBook.getContactUid());
				}
				break;
			default:
				break;
		}
	}
}
