/*
 * Loads a visitor list for a scene, page size, start time and flag from ServerApi and posts the
 * ContactBundle to the Handler as obj.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.utils.TaskThread;
import com.mirilia.views.custom_views.ContactBundle;

public class ViewCountTask extends TaskThread {

    private int sceneType;
    private int pageSize;
    private long startTime;
    private boolean enabled;

    public ViewCountTask(int sceneType, int pageSize, long startTime, boolean enabled,Handler handler) {
        this.sceneType = sceneType;
        this.pageSize=pageSize;
        this.startTime=startTime;
        this.enabled=enabled;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        msg.obj = ServerApi.getVisitorList(sceneType,pageSize,startTime,enabled);
        // The null check runs first, so the cast is reached only for a real result. An empty
        // bundle with count 0 is reported as what 0 even though obj still holds it.
        if(msg.obj == null||((ContactBundle) msg.obj).getCount()==0) {
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
