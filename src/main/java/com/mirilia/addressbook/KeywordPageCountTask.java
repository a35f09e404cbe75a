package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.response.ContactBatch;
import com.mirilia.utils.TaskThread;

/**
 * One page of the users a user follows (GETFRIENDLISTSIMPLE by code) from the given cursor
 * through ServerApi.getFriendListWithCode. Sends what 1 with the ContactBatch in obj when the
 * reply carried a list or a cursor, otherwise what 0.
 */
public class KeywordPageCountTask extends TaskThread {
    private int uid;
    private String cursor;
    private int rows;

    public KeywordPageCountTask(int uid, String cursor, int rows, Handler handler) {
        this.uid = uid;
        this.cursor = cursor;
        this.rows = rows;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        ContactBatch batch = ServerApi.getFriendListWithCode(uid, cursor, rows);
        msg.obj = batch;
        msg.what = (batch.getContacts() != null || batch.getCursor() != null) ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
