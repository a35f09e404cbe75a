/*
 * Handles results that ContactTask posts during social login. Message 0 dismisses the progress
 * dialog and sends message 1 to the activity handler. Message 1 reads a Span from the message and
 * loads user data starting from its end value.
 */
package com.mirilia.views.activities.login;

import android.os.Handler;
import android.os.Message;

import com.mirilia.model.response.Span;
import com.mirilia.utils.AppUtils;

class LoginMessageHandler extends Handler {
    final LoginActivity activity;
    LoginMessageHandler(LoginActivity activity) {
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
            case 0:
                AppUtils.dismissDialog();
                activity.handler.sendEmptyMessage(1);
                break;

            case 1:
                Span weiboMsg = (Span)message.obj;
                (new UserDataLoadTask(activity, weiboMsg.getEnd())).execute(new String[0]);
                break;
        }
    }
}
