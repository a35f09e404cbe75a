/*
 * Calls RemoteApi.addCreditCard with an account, password and ShareInfo in the background and
 * posts the result to the Handler.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.model.response.CountedData;
import com.mirilia.utils.TaskThread;

public class LoginTask extends TaskThread {

    String account;
    String password;
    ShareInfo item;

    public LoginTask(String account, String password, ShareInfo item,
                     Handler handler) {

        this.account = account;
        this.password = password;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public void doWork() {

        Message msg = new Message();
        CountedData CountedData = RemoteApi.addCreditCard(account, password,
                item);

        // The returned count becomes message what, and obj carries the data only when the count is
        // exactly 1; for any other count, e.g. 0 or 2, obj stays null.
        msg.what = CountedData.getCount();

        if (CountedData.getCount() == 1) {
            Object result = CountedData.getData();
            msg.obj = result;
        }

        handler.sendMessage(msg);

    }

}
