package com.mirilia.addressbook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.response.Regions;
import com.mirilia.utils.TaskThread;

/**
 * Loads the destination countries and cities through RemoteApi.getDestinationCityList. Sends what
 * 1 with the Regions in obj when the server's Result is 1, otherwise what 0.
 */
public class StatusTask extends TaskThread {
    private Context context;

    public StatusTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        Regions regions = RemoteApi.getDestinationCityList(context);
        msg.obj = regions;
        msg.what = regions.getTotal() == 1 ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
