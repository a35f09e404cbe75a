package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.TaskThread;

import java.util.HashMap;
import java.util.List;

/**
 * Fetches the base info of the listed uids through ServerApi.getUsersBaseInfo. Sends what 1 with
 * the uid-to-Contact map in obj, or what 0 when ids were asked for and none came back.
 */
public class IntArrayCheckTask extends TaskThread {
    private List<Integer> ids;

    public IntArrayCheckTask(List<Integer> ids, Handler handler) {
        this.ids = ids;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        int[] uids = new int[ids.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = ids.get(i);
        }
        HashMap<Integer, Contact> contacts = ServerApi.getUsersBaseInfo(uids);
        msg.obj = contacts;
        msg.what = (contacts.isEmpty() && uids.length > 0) ? 0 : 1;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
