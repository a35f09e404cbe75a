package com.mirilia.addressbook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirilia.api.LocationLookup;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.utils.TaskThread;

/**
 * Fallback positioning by IP address: the public IP from LocationLookup.fetchPublicIp, then its
 * location from the IP lookup, or from the Baidu lookup when the first finds none. Sends what 1
 * with the FeedLink in obj, or what 0 when neither lookup answered.
 */
public class FeedLoadTask extends TaskThread {
    private Context context;

    public FeedLoadTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        String ip = LocationLookup.fetchPublicIp();
        FeedLink location = null;
        if (ip != null) {
            location = LocationLookup.lookupIpLocation(ip);
            if (location == null) {
                location = LocationLookup.lookupBaiduIp(ip, context);
            }
        }
        msg.obj = location;
        msg.what = location != null ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
