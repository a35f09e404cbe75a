/*
 * On a long press of a blacklist row, shows a dialog with two actions. Item 0 opens the contact
 * profile. Item 1 shows a progress dialog and starts a QueryCountTask with the address book token,
 * the contact's uid and the row position. It passes a new BlackListHandler, which later removes
 * the row at that same position. Returning true consumes the long press, so the plain item click
 * does not also fire.
 */
package com.mirilia.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mirilia.R;
import com.mirilia.addressbook.QueryCountTask;
import com.mirilia.provider.BlockContact;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactOpener;
import com.mirilia.views.actions.ActionListAdapter;

class BlackListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BlackListActivity activity;

	BlackListItemLongClickListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		Log.d("OnBlockItemClick", "onItemLongClick");
		final BlockContact item = (BlockContact) activity.adapter.getItem(position);
		String profileLabel = activity.getResources().getString(R.string.contact_profile);
		String delLabel = activity.getResources().getString(R.string.action_delete);
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).setAdapter(new ActionListAdapter(new String[] { profileLabel, delLabel }, activity), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					new ContactOpener(activity, item.getUid(), item.getNickName(), item.getHeadPic()).openContactInfo();
					break;
				case 1:
					// cancel blocking
					AppUtils.showProgressDialog("", activity.getString(R.string.delete_contact), activity);
					// The request takes an array of user ids; here it holds only the selected
					// contact.
					int[] userTab = { item.getUid() };
					QueryCountTask task = new QueryCountTask(activity.addressBook.getToken(), userTab, position, new BlackListHandler(activity));
					task.start();
					break;
				default:
					break;
				}
				// The dialog is dismissed after every choice, including indices other than 0 and
				// 1.
				dialog.dismiss();
			}
		}).show();
		// The selector is applied only when the dialog returns a list view, since getListView may
		// return null.
		if(alertDialog.getListView()!=null){
			alertDialog.getListView().setSelector(R.drawable.menu_style);  
		}
		return true;
	}
}
