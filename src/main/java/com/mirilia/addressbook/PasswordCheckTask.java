/*
 * Sends a password change to the server and maps the server's text reply to a Handler message
 * code: 1 for SUCCESS, 2 for FAIL or no reply, and 3 for the reply "The password is wrong".
 */
package com.mirilia.addressbook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.utils.TaskThread;
import com.mirilia.utils.log.AppLog;

public class PasswordCheckTask extends TaskThread {
    private int userId;
    private String userName;
    private String password;
    private Context context;
    private Handler callback;

    public PasswordCheckTask(int userId, String userName, String password, Context context, Handler callback) {

        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void doWork() {
        Message message = new Message();
        String msg = ServerApi.setPassword(userId, userName, password);
        // Matching ignores case, so "success" also yields 1. A reply outside the three known texts
        // sends nothing, and the log line then shows 0, the default what of a new Message.
        if (msg == null || msg.equalsIgnoreCase("FAIL")) {
            message.what = 2;
            callback.sendMessage(message);
        } else if (msg.equalsIgnoreCase("SUCCESS")) {
            message.what = 1;
            callback.sendMessage(message);
        } else if (msg.equalsIgnoreCase("The password is wrong")) {
            message.what = 3;
            callback.sendMessage(message);
        }
        AppLog.info("DBG", "msg\t" + message.what);
    }
}
