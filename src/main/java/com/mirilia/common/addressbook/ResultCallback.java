package com.mirilia.common.addressbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.views.custom_views.MessageDialog;

/**
 * Takes the answer of PassWordSettingActivity's password change (PasswordCheckTask): what 1 the
 * password is changed, 2 the change failed, 3 the current password was wrong.
 */
class ResultCallback extends Handler {

	private final PassWordSettingActivity activity;

	ResultCallback(PassWordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		StorageUtils.dismissProgressDialog();
		switch (msg.what) {
		case 1:
			// The saved account now has a password.
			activity.passwordHelper.markPasswordSet(activity.appSession.getUserId());
			Toast.makeText(activity, R.string.password_setting_done, Toast.LENGTH_SHORT).show();
			activity.finish();
			activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case 2:
			activity.errorDialog = new MessageDialog(activity,
					activity.getString(R.string.warm_prompt_text),
					activity.getString(R.string.password_setting_failed));
			break;
		case 3:
			activity.newPasswordEdit.setText("");
			activity.newPasswordEdit.requestFocus();
			activity.errorDialog = new MessageDialog(activity,
					activity.getString(R.string.warm_prompt_text),
					activity.getString(R.string.password_setting_old_wrong));
			break;
		default:
			break;
		}
	}
}
