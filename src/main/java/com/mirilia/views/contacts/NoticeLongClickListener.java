/*
 * On a long click on a notice row, shows a dialog titled with the notice's name that offers delete
 * and cancel. Delete sends an empty message to a new RemoveNoticeHandler, which removes that
 * notice from the NoticeAdapter.
 */
package com.mirilia.views.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.mirilia.R;
import com.mirilia.model.contacts.Notice;

class NoticeLongClickListener implements OnLongClickListener {
	final NoticeAdapter adapter;
	Notice notice;

	public NoticeLongClickListener(NoticeAdapter adapter, Notice notice) {
		super();
		this.adapter = adapter;
		this.notice = notice;
	}

	@Override
	public boolean onLongClick(View v) {
		String name = notice.getName();
		final String delete = adapter.activity.getResources().getString(
				R.string.delete_text);
		final String cancel = adapter.activity.getResources().getString(
				R.string.cancel_text);
		new AlertDialog.Builder(adapter.activity).setTitle(name)
				.setItems(new String[] { delete, cancel },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 is delete; cancel only dismisses the dialog.
								switch (which) {
								case 0:
									RemoveNoticeHandler handler = new RemoveNoticeHandler(
											adapter, notice);
									handler.sendEmptyMessage(0);
									break;
								}
								dialog.dismiss();
							}
						}).show();

		// Returning true consumes the long click, so no click is also delivered to the row.
		return true;
	}

}
