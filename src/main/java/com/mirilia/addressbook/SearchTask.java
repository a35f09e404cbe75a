package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.response.BusinessResult;
import com.mirilia.utils.TaskThread;

/**
 * One page of the businesses of a category (GETBUSINESSINFO) in the given order through
 * RemoteApi.getBusinessInfo. Sends what 1 with the BusinessResult in obj when it carries a list,
 * otherwise what 0.
 */
public class SearchTask extends TaskThread {
    private static final int ROWS = 20;
    private String pfType;
    private String cursor;
    private String orderBy;

    public SearchTask(String pfType, String cursor, String orderBy, Handler handler) {
        this.pfType = pfType;
        this.cursor = cursor;
        this.orderBy = orderBy;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        BusinessResult result = RemoteApi.getBusinessInfo(pfType, cursor, orderBy, ROWS);
        msg.obj = result;
        msg.what = result.getBusinesses() != null ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
