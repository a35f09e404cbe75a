package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.response.BusinessCatalog;
import com.mirilia.utils.TaskThread;

/**
 * Business search by word with sort, category and tag (GETSEARCHBUSINESSINFO with
 * GETSEARCHSIMILARDATA) through RemoteApi.getSearchBusinessInfoWithSimilar. Sends what 1 with the
 * BusinessCatalog in obj when it carries businesses or categories, otherwise what 0.
 */
public class MultiFieldTask extends TaskThread {
    private int rows;
    private String code;
    private String searchWord;
    private String orderBy;
    private int pfType;
    private String tag;

    public MultiFieldTask(int rows, String code, String searchWord, String orderBy, int pfType,
            String tag, Handler handler) {
        this.rows = rows;
        this.code = code;
        this.searchWord = searchWord;
        this.orderBy = orderBy;
        this.pfType = pfType;
        this.tag = tag;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        BusinessCatalog catalog = RemoteApi.getSearchBusinessInfoWithSimilar(rows, code, searchWord,
                orderBy, pfType, tag);
        msg.obj = catalog;
        msg.what = (catalog.getBusinesses() != null || catalog.getEntrances() != null) ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
