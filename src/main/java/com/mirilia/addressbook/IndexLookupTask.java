package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.utils.TaskThread;

/**
 * Counts the user's orders still to be used (GETTOBEUSEDORDERNUM) through
 * RemoteApi.getToBeUsedOrderNum. Sends what 1 with the count in arg1, or what 0 when the count
 * could not be read.
 */
public class IndexLookupTask extends TaskThread {
    private String userId;

    public IndexLookupTask(String userId, Handler handler) {
        this.userId = userId;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        int count = RemoteApi.getToBeUsedOrderNum(userId);
        msg.arg1 = count;
        msg.what = count >= 0 ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
