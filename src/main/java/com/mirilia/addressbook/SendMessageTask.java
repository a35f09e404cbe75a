/*
 * Calls RemoteApi.setDefaultCredit for a sender and the share id of a ShareInfo, then posts the
 * call's integer result as message what, with the ShareInfo itself as obj.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.utils.TaskThread;

public class SendMessageTask extends TaskThread {

    private String sender;
    private ShareInfo message;

    public SendMessageTask(String sender, ShareInfo message, Handler handler) {
        this.sender = sender;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void doWork() {

        Message msg = new Message();

        msg.what = RemoteApi.setDefaultCredit(sender, message.getShareId());
        msg.obj = message;
        // The handler may be null; the server call still runs, but nothing is reported.
        if (handler != null) {
            handler.sendMessage(msg);

        }

    }
}
