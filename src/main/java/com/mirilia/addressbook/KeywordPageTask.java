package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.response.ContactGroup;
import com.mirilia.utils.TaskThread;

/**
 * One page of a user's fans (GETFANSLISTSIMPLE) from the given cursor through
 * ServerApi.getFansListSimple. Sends what 1 with the ContactGroup in obj when it holds a list,
 * otherwise what 0.
 */
public class KeywordPageTask extends TaskThread {
    private int uid;
    private String cursor;
    private int rows;

    public KeywordPageTask(int uid, String cursor, int rows, Handler handler) {
        this.uid = uid;
        this.cursor = cursor;
        this.rows = rows;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        ContactGroup group = ServerApi.getFansListSimple(uid, cursor, rows);
        msg.obj = group;
        msg.what = group.getContacts() != null ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
