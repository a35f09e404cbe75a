package com.mirilia.common.addressbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactOpener;

/**
 * Takes the answer of PrecisionFindActivity's search (SearchTask): the found user's profile is
 * opened; otherwise the screen says nobody was found, or that the network failed.
 */
class PrecisionFindListener extends Handler {

	private final PrecisionFindActivity activity;

	PrecisionFindListener(PrecisionFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissProgressDialog();
		switch (msg.what) {
		case 1:
			activity.contactHolder = (ContactSearch) msg.obj;
			Contact contact = activity.contactHolder.getContacts().get(0);
			new ContactOpener(activity, contact.getUid(), contact.getFinalName(),
					contact.getHeadPic(), contact.getGender()).openContactInfo();
			break;
		case 0:
			Toast.makeText(activity, R.string.precise_find_none, Toast.LENGTH_SHORT).show();
			break;
		default:
			AppUtils.showNetworkUnavailable(activity);
			break;
		}
	}
}
