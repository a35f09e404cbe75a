/*
 * Deletes one recommended contact when a message carrying that SimpleContact arrives, as posted by
 * ContactLongClickListener. The contact is removed from RecommendDBService storage and from the
 * adapter's list, the list is refreshed and a toast is shown. The activity is finished once no
 * rows remain.
 */
package com.mirilia.views.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.model.contacts.SimpleContact;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.utils.AppUtils;

class ContactDeleteHandler extends Handler {
	final ContactListAdapter2 adapter;

	public ContactDeleteHandler(ContactListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.showProgressDialog("",
				adapter.activity.getResources().getString(R.string.loading_text),
				adapter.activity);
		SimpleContact contact=(SimpleContact)msg.obj;
		
        RecommendDBService contactDao=RecommendDBService.getInstance(adapter.addressBook.getContactUid(), adapter.activity);
        contactDao.deleteByUid(contact.getUid());
        // Finds the first list entry with the same uid. Index stays -1 when none matches, and then
        // only the database delete takes effect.
        int index=-1;
		for(int i=0;i<adapter.contacts.size();i++){
			if(adapter.contacts.get(i).getUid()==(contact.getUid())){
				index=i;
				break;
			}
		}
		if(index>=0){
			// Index is an int, so this calls remove(int) by position rather than remove(Object).
			adapter.contacts.remove(index);
		}
		adapter.notifyDataSetChanged();
		AppUtils.dismissDialog();
		AppUtils.showToast(adapter.activity, adapter.activity.getString(R.string.remove_contact_text));
		if(AppUtils.isCollectionEmpty(adapter.contacts)){
			adapter.activity.finish();
			adapter.activity.overridePendingTransition(R.anim.hold, R.anim.hold_ani);
		}
	}
}
