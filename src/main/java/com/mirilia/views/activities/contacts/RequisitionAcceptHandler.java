/*
 * Handles the result of accepting a friend request for one notice. Both outcomes log a timing
 * record measured from activity.startTime, with the outcome as its status. On failure, any cached
 * contact for the sender is deleted; on success, the first returned contact is added to the
 * address book and saved or updated in the contact table. Whenever a contact is found, the notice
 * leaves the adapter and a confirmed friend's stranger-feed entry is dropped and the feeds
 * reloaded; the dialog closes in every case.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.StrangerFeedDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.StrangeFeedLoader;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.util.List;

class RequisitionAcceptHandler extends Handler {

	final FriendsRequisitionActivity activity;
	private Notice notice;
	/**
	 * Looked up again in each branch from the current user id before use.
	 */
	private ContactDao contactProvider;

	public RequisitionAcceptHandler(FriendsRequisitionActivity activity,
			Notice notice) {
		super();
		this.activity = activity;
		this.notice = notice;
	}

	public void handleMessage(Message msg) {
		LoadRecord record = new LoadRecord();
		record.setUid(activity.addressBookDoc.getUserId());// add uid
		record.setActId(53);// add action name
		long time = System.currentTimeMillis();
		record.setStartTime(activity.startTime);
		record.setEndTime(time);
		// Total time is the gap between activity.startTime and now; for example, a start at 1000
		// ms and handling at 1450 ms gives 450.
		record.setTotalTime(time - activity.startTime);
		switch (msg.what) {
		case 0:
			// On failure, a cached contact for the sender is deleted from the database by
			// uid.
			Contact contact = activity.addressBookDoc
					.getContactByUid(Integer.valueOf(notice.getFromUid()));
			if (contact != null) {
				contactProvider = ContactDao.getInstance(
						activity.addressBookDoc.getUserId(),
						AppApplication.getInstance(activity));
				contactProvider.deleteById(Integer.valueOf(contact.getUid()));
				activity.noticeAdapter.removeNotice(notice);
				// For a confirmed friend, the sender's stranger-feed entry is removed and the
				// stranger feeds are loaded again.
				if (contact.isSureFriend()) {
					StrangerFeedDBService
							.getInstance(activity.addressBookDoc.getUserId(),
									AppApplication
											.getInstance(activity))
							.deleteFeed(contact.getUid());
					AppLog.info("AddStrangeFeedInfObj",
							"isSureFriend");
					new StrangeFeedLoader(activity,
							activity.addressBookDoc.getUserId())
							.loadStrangeFeeds();
				}
				activity.noticeAdapter.notifyDataSetChanged();
			}
			// The failure toast shows whether or not a cached contact existed.
			AppUtils.showToast(activity,
					activity.getString(R.string.friend_request_cancelled_failure));
			record.setStatus(0);
			StatCollector.saveRecordAsync(activity, record);
			break;
		case 1:
			ContactSearch obj = (ContactSearch) msg.obj;
			contactProvider = ContactDao.getInstance(
					activity.addressBookDoc.getUserId(),
					AppApplication.getInstance(activity));
			List<Contact> contacts = obj.getContacts();
			// Only the first returned contact is used; an empty or null list skips all updates but
			// still logs success.
			if (contacts != null && contacts.size() > 0) {
				contact = activity.addressBookDoc.addContact(contacts.get(0),
						true, true);
				if (contact != null) {
					// insert or update the contact in the database
					if (!contactProvider.exists(Integer.valueOf(contact
							.getUid()))) {
						contactProvider
								.saveContact(new DBContact(contact.getUid(),
										contact));
					} else {
						contactProvider
								.updateContact(new DBContact(contact.getUid(),
										contact));
					}
					activity.noticeAdapter.removeNotice(notice);
					if (contact.isSureFriend()) {
						StrangerFeedDBService
								.getInstance(
										activity.addressBookDoc.getUserId(),
										AppApplication
												.getInstance(activity))
								.deleteFeed(contact.getUid());
						AppLog.info("AddStrangeFeedInfObj",
								"isSureFriend");
						new StrangeFeedLoader(activity,
								activity.addressBookDoc.getUserId())
								.loadStrangeFeeds();
					}
					activity.noticeAdapter.notifyDataSetChanged();
				}
			}
			// Status 1 is logged even when no contact was returned.
			record.setStatus(1);
			StatCollector.saveRecordAsync(activity, record);
			break;
		}
		AppUtils.dismissDialog();
	}
}
