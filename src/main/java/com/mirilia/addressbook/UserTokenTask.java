package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.shop.HotSearchWord;
import com.mirilia.utils.TaskThread;

import java.util.List;

/**
 * Loads the hot search words (GETHOTSEARCHWORD) through RemoteApi.getHotSearchWords. Sends what 1
 * with the list in obj when it is not empty, otherwise what 0 (obj is set either way).
 */
public class UserTokenTask extends TaskThread {
    private int rows;
    private String code;

    public UserTokenTask(int rows, String code, Handler handler) {
        this.rows = rows;
        this.code = code;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        List<HotSearchWord> words = RemoteApi.getHotSearchWords(rows, code);
        msg.obj = words;
        msg.what = words.isEmpty() ? 0 : 1;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
