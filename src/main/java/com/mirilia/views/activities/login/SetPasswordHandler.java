/*
 * Main-thread handler for the set-password screen that acts on message codes 1 to 3 and always
 * dismisses the shared progress dialog afterwards. Code 1 finishes the screen, broadcasts the
 * finish action and logs out. Code 2 shows a failure toast and a one-item choice dialog. Code 3
 * clears both password fields and shows a mismatch dialog.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogoutUtil;
import com.mirilia.views.custom_views.ItemPickListener;
import com.mirilia.views.custom_views.ListChoiceDialog;
import com.mirilia.views.custom_views.MessageDialog;

class SetPasswordHandler extends Handler {

    final SetPasswordInitialActivity activity;
    SetPasswordHandler(SetPasswordInitialActivity setPassInitActivity) {
        this.activity = setPassInitActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.finish();
                Intent loginIntent = new Intent();
                // Broadcasts the android.intent.action.finish action to any registered receivers
                // before logging out.
                loginIntent.setAction("android.intent.action.finish");
                activity.sendBroadcast(loginIntent);
                LogoutUtil.logout(activity);
                break;
            case 2:
                int topOffset = (int)activity.getResources().getDimension(R.dimen.margin_30);
                AppUtils.showCustomToast(activity, activity.getString(R.string.login_failure), Gravity.CENTER, 0, topOffset);
                // The choice dialog is built once and reused, so later code-2 messages only show
                // it again.
                if(activity.choiceDialog == null){
                    String welcomeLoginItems[] = {
                            activity.getResources().getString(R.string.confirm)
                    };
                    activity.choiceDialog = new ListChoiceDialog(welcomeLoginItems, activity, new SetPasswordDismissListener(activity));
                    activity.choiceDialog.setItemListener(new ItemPickListener(){
                        // The single Confirm item calls confirmLoginFailure whatever position is
                        // picked.
                        public void onItemPicked(int newItem) {
                            activity.confirmLoginFailure();
                        }
                    });
                }
                activity.choiceDialog.show();
                break;
            case 3:
                activity.passwordEdit.setText("");
                activity.confirmPasswordEdit.setText("");
                // Focus returns to the first field so both passwords can be typed again.
                activity.passwordEdit.setFocusable(true);
                activity.passwordEdit.requestFocus();
                activity.passwordEdit.requestFocusFromTouch();
                activity.messageDialog = new MessageDialog(activity, activity.getString(R.string.initial), activity.getString(R.string.pswrd_dismatch));
                break;
            default:
                break;
        }
        // Runs after every message, including unknown codes.
        AppUtils.dismissDialog();
    }
}
