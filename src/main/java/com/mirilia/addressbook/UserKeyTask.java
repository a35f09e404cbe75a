package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.response.BusinessCatalog;
import com.mirilia.utils.TaskThread;

/**
 * Business search by word (GETSEARCHBUSINESSINFO) through RemoteApi.getSearchBusinessInfo. Sends
 * what 1 with the BusinessCatalog in obj when it carries businesses, otherwise what 0 (obj is set
 * either way).
 */
public class UserKeyTask extends TaskThread {
    private int rows;
    private String code;
    private String searchWord;

    public UserKeyTask(int rows, String code, String searchWord, Handler handler) {
        this.rows = rows;
        this.code = code;
        this.searchWord = searchWord;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        BusinessCatalog catalog = RemoteApi.getSearchBusinessInfo(rows, code, searchWord);
        msg.obj = catalog;
        msg.what = catalog.getBusinesses() != null ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
