/*
 * Processes the outcome of the add button in ContactListAdapter2 for one recommended contact.
 * Message what 0 only refreshes the list and shows a success toast. What 1 carries a
 * ContactSearch; when it is non-empty, the row's full Contact from adapter.contactMap is merged
 * into the address book, stored in ContactDao, and stranger feeds are refreshed for a sure friend.
 * On what 1 the row is then dropped from the adapter's list and the hosting activity is closed
 * once that list is empty. The shared progress dialog is dismissed after either case.
 */
package com.mirilia.views.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.SimpleContact;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.provider.StrangerFeedDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.StrangeFeedLoader;

class ContactAddHandler extends Handler {
	private SimpleContact contact;
	private RecommendDBService contactDao;
	final ContactListAdapter2 adapter;
	private int position;

	public ContactAddHandler(ContactListAdapter2 adapter, SimpleContact contact, int position) {
		super();
		this.adapter = adapter;
		this.contact = contact;
		this.position = position;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adapter.notifyDataSetChanged();
			// 在这里显示增加成功的提示
			AppUtils.showToast(adapter.activity,adapter.activity.getString(R.string.add_friend_success_text));
			break;
		case 1:
			ContactSearch contactSearch = (ContactSearch) msg.obj;
			ContactDao dao = ContactDao.getInstance(adapter.addressBook.getContactUid(),
					AppApplication.getInstance(adapter.activity));
			if (!AppUtils.isCollectionEmpty(contactSearch.getContacts())) {
				// The contact merged is the adapter's cached copy, looked up by this row's uid;
				// the search result itself is only checked for being non-empty.
				Contact dataItem = adapter.contactMap.get(new Integer((int) contact
						.getUid()));
				// 更新地址簿中的联系人状态
				Contact updateContact = adapter.addressBook.updateContact(dataItem,
						true, true);
				if (updateContact != null) {
					if (!dao.exists(Integer.valueOf(updateContact.getUid()))) {
						dao.saveContact(new DBContact(updateContact.getUid(), updateContact));
					} else {
						dao.updateContact(new DBContact(updateContact.getUid(), updateContact));
					}
					if (updateContact.isSureFriend()) {
						// 从数据库中删除该联系人的陌生动态
						StrangerFeedDBService.getInstance(
								adapter.addressBook.getContactUid(),
								AppApplication
										.getInstance(AppApplication
												.getInstance(adapter.activity)))
								.deleteFeed(updateContact.getUid());
						new StrangeFeedLoader(adapter.activity, adapter.addressBook.getContactUid())
								.loadStrangeFeeds();
					}
				}
			}
			if(adapter.contacts!=null){
				// Removes this row's contact, whatever its current position.
				adapter.contacts.remove(contact);
				
			}
			// Finishing the activity does not stop this method: the recommendation row is still
			// deleted and the adapter refreshed below.
			if(adapter.contacts!=null&&adapter.contacts.size()==0){
				adapter.activity.finish();
				adapter.activity.overridePendingTransition(R.anim.hold,R.anim.hold_ani);
			}
			contactDao=RecommendDBService.getInstance(adapter.addressBook.getContactUid(), adapter.activity);
			// Only contacts whose getResource() returns 2 are also removed from the
			// RecommendDBService store.
			if(contact.getResource()==2){
				contactDao.deleteByUid(contact.getUid());
				
			}
			
			adapter.notifyDataSetChanged();
			break;
		}

		AppUtils.dismissDialog();
	}
}
