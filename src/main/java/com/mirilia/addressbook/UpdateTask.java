/*
 * Reports a user to the server with a type, timestamp, status and flags, then posts what 1 to the
 * Handler when ServerApi.reportUser returned exactly 1.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.utils.TaskThread;

public class UpdateTask extends TaskThread {
    private int userId;
    private int type;
    private long timestamp;
    private int status;
    private int flags;

    public UpdateTask(int userId, int type, long timestamp, int status, int flags, Handler handler) {
        this.handler = handler;
        this.userId = userId;
        this.type = type;
        this.timestamp = timestamp;
        this.status = status;
        this.flags = flags;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        int rt = ServerApi.reportUser(userId, type, timestamp, status, flags);
        // Any other return value, e.g. 0, 2 or a negative number, counts as failure and posts what
        // 0; the message never carries an obj.
        if (1 != rt) {
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            msg.what = 1;
            handler.sendMessage(msg);
        }

    }
}
