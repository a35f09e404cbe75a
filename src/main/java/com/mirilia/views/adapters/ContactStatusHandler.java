/*
 * Updates one feed row's follow status from messages sent to it. what 0 shows the add-friend
 * label. what 1 carries a ContactSearch result: the first found contact's status and friend id are
 * merged into the row's contact, which is saved to the address book and ContactDao. Its
 * recommendation is then cleared, a sure friend's stranger feed is dropped, and the feed is marked
 * followed. Other what values are ignored.
 */
package com.mirilia.views.adapters;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.provider.StrangerFeedDBService;
import com.mirilia.utils.StrangeFeedLoader;

import java.util.List;

class ContactStatusHandler extends Handler
{
	final FeedListAdapter2 adapter;
	private TextView statusView;
	private Contact contact;
	private FeedItem feedItem;

	public ContactStatusHandler(FeedListAdapter2 adapter, Contact contact,
								TextView statusView, FeedItem feedItem)
	{
		super();
		this.adapter = adapter;
		this.statusView = statusView;
		this.contact = contact;
		this.feedItem = feedItem;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				statusView.setText("+ " + adapter.activity.getString(R.string.add_friend));
				break;
			case 1:
				// For what 1, msg.obj must be a ContactSearch, or the cast throws.
				ContactSearch contactSearch = (ContactSearch)msg.obj;
				ContactDao contactDao = ContactDao.getInstance(adapter.addressBook.getDatabaseName(),
						AppApplication.getInstance(adapter.activity));
				List<Contact> contacts = contactSearch.getContacts();
				// Only the first search result is used. With no contact or no results the local
				// data is left as is, but the row is still marked followed below.
				if (null != contact && contacts != null
						&& contacts.size() != 0)
				{
					contact.setStatus(contacts.get(0).getStatus());
					contact.setFriendId(contacts.get(0).getFriendId());
					adapter.addressBook.updateContact(contact, true, true);
					if (contact != null)
					{
						// ContactDao gets an insert or an update, keyed by uid, depending on
						// whether the contact is already stored.
						if (!contactDao.exists(contact.getUid()))
						{
							contactDao.insert(new DBContact(contact.getUid(),
									contact));
						} else
						{
							contactDao.update(new DBContact(contact.getUid(),
									contact));
						}
						RecommendDBService.getInstance(adapter.addressBook.getDatabaseName(),
								adapter.activity).deleteByUserId(contact.getUserId());
						// For a sure friend, the stranger feed for that uid is dropped and
						// stranger feeds are loaded again.
						if (contact.isSureFriend())
						{
							StrangerFeedDBService.getInstance(adapter.addressBook.getDatabaseName(),
									AppApplication
											.getInstance(AppApplication
													.getInstance(adapter.activity)))
									.deleteFeed(contact.getUid());
							new StrangeFeedLoader(adapter.activity, adapter.addressBook.getDatabaseName())
									.loadStrangeFeeds();
						}
					}
				}
				adapter.addressBook.refreshContacts();

				// The key is the feed id as a string, so followedUids is looked up by feed id
				// rather than by user id.
				adapter.followedUids.put("" + feedItem.getFeedId(), true);
				statusView.setText(R.string.followed);
				break;
		}

	}
}
