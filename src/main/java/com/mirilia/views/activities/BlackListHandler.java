/*
 * Receives the result of an unblock request on the main thread and updates the blacklist screen. A
 * message with what 0 only closes the progress dialog and shows an error toast. A message with
 * what 1 carries the list position in obj. That contact is removed from the application-wide block
 * store and from the adapter list, the list is refreshed, and the screen closes once the list is
 * empty.
 */
package com.mirilia.views.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirilia.R;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.provider.BlockContact;
import com.mirilia.utils.AppUtils;

import java.util.List;

class BlackListHandler extends Handler {
	final BlackListActivity activity;

	BlackListHandler(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AppUtils.dismissDialog();
			AppUtils.showToast(activity, activity.getResources().getString(R.string.del_is_error));
			break;
		case 1:
			final int index = (Integer) msg.obj;
			List<BlockContact> datas1 = activity.adapter.getBlacklist();
			if (!AppUtils.isCollectionEmpty(datas1)) {
				MiriliaApplication.delBlockById(datas1.get(index).getUid());
				datas1.remove(index);
				activity.adapter.setBlacklist(datas1);
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(index);
				if (AppUtils.isCollectionEmpty(datas1)) {
					activity.finish();
				}
			} else {
				// When the adapter list is already empty, nothing is removed and the footer is
				// shown instead.
				activity.footerLayout.setVisibility(View.VISIBLE);
			}
			AppUtils.dismissDialog();
			AppUtils.showToast(activity, activity.getResources().getString(R.string.add_contact_success));
			break;
		}
	}
}
