/*
 * Handles taps in a ContactInfoFragment's action dialog, closing that dialog first if it is
 * showing. The remark entry opens an item picker, and picking an item sends an UpdateTask whose
 * result goes to a RefreshHandler. The block entry sends either a block or an unblock request for
 * the shown contact. Each request shows a progress dialog and then starts a background task with a
 * handler for its result, and the block and unblock handlers close that dialog when the reply
 * arrives.
 */
package com.mirilia.views.fragments;

import android.view.View;

import com.mirilia.R;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.addressbook.CheckStatusTask;
import com.mirilia.addressbook.QueryCountTask;
import com.mirilia.addressbook.UpdateTask;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.custom_views.ItemPickerDialog;
import com.mirilia.views.custom_views.OnItemPickedListener;

class FeedActionClickListener implements View.OnClickListener {
	final ContactInfoFragment page;

	FeedActionClickListener(ContactInfoFragment contactInfoFragment) {
		this.page = contactInfoFragment;
	}

	@Override
	public void onClick(View v) {
		if (null != page.actionDialog && page.actionDialog.isShowing())
			page.actionDialog.dismiss();
		switch (v.getId()) {
		case R.id.remark_friend_tv:
			// itemPicker is built once and reused. Later clicks only show it again.
			if (null == page.itemPicker) {
				PopupDismissListener2 listener = new PopupDismissListener2(page);
				page.itemPicker = new ItemPickerDialog(page.activity, listener);
				page.itemPicker
						.setOnItemPickedListener(new OnItemPickedListener() {
							@Override
							public void onItemPicked(int itemPosition) {
								// The picked position and the viewed uid go into the UpdateTask,
								// together with the fragment's user id.
								AppUtils.showProgressDialog("", page.getString(R.string.modifying),
										page.activity);
								UpdateTask updateTask = new UpdateTask(
										page.addressBookDoc.getUserId(),
										2, 0L, 
										itemPosition, page.viewedUid,
										new RefreshHandler(page));
								updateTask.start();
							}
						});
			}
			page.itemPicker.show();
			break;
		case R.id.block_friend_tv:
			// The local block set decides the direction. A uid already in it leads to an unblock
			// through QueryCountTask, and any other uid leads to a block through CheckStatusTask.
			// Both requests carry the uid in a one-element array.
			if (MiriliaApplication.hasBlocked(page.contact
					.getUid())) {
				AppUtils.showProgressDialog("", page.getString(R.string.unblock_contact_prompt),
						page.activity);
				int[] userIds = new int[] { page.contact.getUid()};
				QueryCountTask queryCountTask = new QueryCountTask(
						page.addressBookDoc.getUserId(), userIds, 0,
						new UnblockUserHandler(page));
				queryCountTask.start();
			} else {
				AppUtils.showProgressDialog("",
						page.getString(R.string.modifying),
						page.activity);
				int[] userIds = new int[] { page.contact.getUid()};
				CheckStatusTask checkStatusTask = new CheckStatusTask(
						page.addressBookDoc.getUserId(), userIds, new BlockUserHandler(page));
				checkStatusTask.start();
			}
			break;
		default:
			break;
		}
	}
}
