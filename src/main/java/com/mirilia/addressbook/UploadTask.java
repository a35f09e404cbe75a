/*
 * Uploads the file at a local path to a url through HttpHelper, which also receives the Handler,
 * then sends an empty message 1 on success or 0 on failure.
 */
package com.mirilia.addressbook;

import android.os.Handler;

import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.TaskThread;

public class UploadTask extends TaskThread {
    private String path;
    private String url;

    public UploadTask(String path, String url, Handler handler) {
        this.path = path;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        boolean isUpload = HttpHelper.uploadFile(path, url, handler, "s,b");
        // Both result messages are skipped when the handler is null.
        if(handler!=null && isUpload){
            handler.sendEmptyMessage(1);
        }else if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
