package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.response.CheckResult;
import com.mirilia.utils.TaskThread;

/**
 * Deletes the given friend ids for one user through ServerApi.deleteFriends. Sends what 1 with the
 * CheckResult in obj when the server's Result is 1, otherwise what 0.
 */
public class IdListTask extends TaskThread {
    private int uid;
    private int[] ids;

    public IdListTask(int uid, int[] ids, Handler handler) {
        this.uid = uid;
        this.ids = ids;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        CheckResult result = ServerApi.deleteFriends(uid, ids);
        msg.obj = result;
        msg.what = (result != null && result.getResult() == 1) ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
