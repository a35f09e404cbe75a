package com.mirilia.addressbook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.utils.TaskThread;

import java.util.List;

/**
 * Loads the user's saved cards through RemoteApi.getUserCreditInfo, which also refreshes the
 * "card" cache. Sends what 1 with the list in obj, or what 0 when nothing came back. Without a
 * handler only the cache is refreshed.
 */
public class ContextKeyTask extends TaskThread {
    private Context context;
    private String userId;

    public ContextKeyTask(Context context, String userId, Handler handler) {
        this.context = context;
        this.userId = userId;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        List<ShareInfo> cards = RemoteApi.getUserCreditInfo(context, userId);
        msg.obj = cards;
        msg.what = cards != null ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
