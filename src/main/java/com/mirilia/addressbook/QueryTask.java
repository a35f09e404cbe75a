/*
 * Fetches tag business info for a key and type from RemoteApi and posts it to the Handler as obj,
 * with what 1 when a result came back and 0 when it was null.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.utils.TaskThread;

public class QueryTask extends TaskThread {

    private String key;
    private int type;

    public QueryTask(String key, int type, Handler handler) {
        this.key = key;
        this.type = type;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        msg.obj = RemoteApi.getTagBusinessInfo(key, type);
        if (msg.obj == null) {
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
