/*
 * Processes the result of adding the sender of a friend notice. It runs on the thread whose Looper
 * was current when it was created, since the no-argument Handler constructor binds to that Looper.
 * Message what 0 means the sender is already in the address book: the ContactDao row is updated by
 * friend id and the notice list refreshed. What 1 carries a ContactSearch whose first contact is
 * merged into the address book and stored in ContactDao. In both cases the notice is removed from
 * the NoticeAdapter, stranger feeds are refreshed for a sure friend, a timing record is logged and
 * the shared progress dialog is dismissed.
 */
package com.mirilia.views.contacts;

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

class AddNoticeHandler extends Handler {
	private ContactDao dao;
	final NoticeAdapter adapter;
	private Notice notice;
	private int index;

	public AddNoticeHandler(NoticeAdapter adapter, Notice notice, int index) {
		this.adapter = adapter;
		this.notice = notice;
		this.index = index;
	}

	@Override
	public void handleMessage(Message msg) {

		// Times the add from the adapter's lastRefreshTime to now; for example, 1000 and 4500 ms
		// give a total of 3500 ms. The record is saved only in the what 0 and what 1 branches.
		LoadRecord record = new LoadRecord();
		record.setUid(adapter.addressBookDoc.getContactUid());
		record.setActId(53);
		long now = System.currentTimeMillis();
		record.setStartTime(adapter.lastRefreshTime);
		record.setEndTime(now);
		record.setTotalTime(now - adapter.lastRefreshTime);
		switch (msg.what) {
		case 0:
			
			Contact contact = adapter.addressBookDoc
					.getContactByUid(Integer.valueOf(notice.getFromUid()));
			if (contact != null) {
				dao = ContactDao.getInstance(adapter.addressBookDoc.getContactUid(),
						AppApplication.getInstance(adapter.activity));
				dao.updateByFriendId(Integer.valueOf(contact.getUid()));
				adapter.removeNotice(notice);
				// For a sure friend, the stranger-feed rows for this uid are deleted and the
				// stranger feeds are reloaded.
				if (contact.isSureFriend()) {
					
					StrangerFeedDBService.getInstance(
							adapter.addressBookDoc.getContactUid(),
							AppApplication
									.getInstance(adapter.activity)).deleteFeed(
							contact.getUid());
					AppLog.info("AddStrangeFeedInfObj", "isSureFriend");
					new StrangeFeedLoader(adapter.activity,
							adapter.addressBookDoc.getContactUid()).loadStrangeFeeds();
				}
				adapter.notifyDataSetChanged();

			}
			// The success toast and the status 0 record are issued even when the sender is not
			// found in the address book.
			AppUtils.showToast(adapter.activity, adapter.activity.getString(R.string.add_friend_success_text));
			record.setStatus(0);
			StatCollector.saveRecordAsync(adapter.activity, record);
			break;
		case 1:
			ContactSearch contactSearch = (ContactSearch) msg.obj;
			dao = ContactDao.getInstance(adapter.addressBookDoc.getContactUid(),
					AppApplication.getInstance(adapter.activity));
			List<Contact> dataList = contactSearch.getContacts();
			// Only the first contact of the search result is used; an empty or null list skips
			// every update but still logs status 1.
			if (dataList != null && !dataList.isEmpty()) {
				// 更新地址簿中的联系人状态
				Contact updateContact = adapter.addressBookDoc.updateContact(
						dataList.get(0), true, true);

				if (updateContact != null) {
					// Saves a new database row when none exists for the uid, otherwise updates the
					// existing one.
					if (!dao.exists(Integer.valueOf(updateContact.getUid()))) {
						dao.saveContact(new DBContact(updateContact.getUid(), updateContact));
					} else {
						dao.updateContact(new DBContact(updateContact.getUid(), updateContact));
					}
					adapter.removeNotice(notice);					
					if (updateContact.isSureFriend()) {
						// 从数据库中删除该联系人的陌生动态
						StrangerFeedDBService.getInstance(
								adapter.addressBookDoc.getContactUid(),
								AppApplication
										.getInstance(adapter.activity)).deleteFeed(
								updateContact.getUid());
						AppLog.info("AddStrangeFeedInfObj", "isSureFriend");
						new StrangeFeedLoader(adapter.activity,
								adapter.addressBookDoc.getContactUid())
								.loadStrangeFeeds();
					}
					adapter.notifyDataSetChanged();
				}
			}

			record.setStatus(1);
			StatCollector.saveRecordAsync(adapter.activity, record);
			break;
		}
		AppUtils.dismissDialog();

	}
}
