/*
 * Reads the newest notice record for one user from the per-uid NoticeDBService on its own thread,
 * after the caller starts it. It hands the record to the given Handler as message.obj.
 */
package com.mirilia.views.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;

public class DataFetchThread extends Thread {
    
    private Handler handler;

    private int uid;
    
    private Context context;

    public DataFetchThread(Handler handler,int uid,Context context) {
        this.handler=handler;
        this.uid=uid;
        this.context=context;
    }

    @Override
    public void run() {
        super.run();
        NoticeDBService dbService=NoticeDBService.getInstance(uid, context);
        NoticeRecord record=dbService.getLatestNotice();
        // obtainMessage binds the message to this handler, so sendMessage delivers it on the
        // handler's thread.
        Message message=handler.obtainMessage();
        message.obj=record;
        handler.sendMessage(message);
       
    }


}
