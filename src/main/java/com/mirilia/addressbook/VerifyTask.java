/*
 * Calls ServerApi.logout for a user id and token and posts the returned PageInfo as obj. What is 1
 * only when that result is non-null with a nonzero page, so a null result and page 0 both give 0.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.response.PageInfo;
import com.mirilia.utils.TaskThread;

public class VerifyTask extends TaskThread {

    private int userId;
    private String token;

    public VerifyTask(int userId, String token, Handler handler) {
        this.handler = handler;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        msg.obj = ServerApi.logout(userId, token);
        if (msg.obj == null || ((PageInfo) msg.obj).getPage() == 0) {
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
