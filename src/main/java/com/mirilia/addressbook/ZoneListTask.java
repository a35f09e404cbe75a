/*
 * Loads the zones of one type from RemoteApi and posts them to the Handler, with what 1 and the
 * list as obj when it has entries.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.ota.Zone;
import com.mirilia.utils.CollectionUtils2;
import com.mirilia.utils.TaskThread;

import java.util.ArrayList;

public class ZoneListTask extends TaskThread {
    private int zoneType;

    public ZoneListTask(int zoneType,Handler handler) {
        this.zoneType = zoneType;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        ArrayList<Zone> zones = RemoteApi.getZoneDataList(zoneType);

            // When CollectionUtils2.isEmpty holds, the message gets what 0 and no obj, so a
            // receiver has no list to read in that case.
            if( CollectionUtils2.isEmpty(zones)) {
                msg.what = 0;
            } else {
                msg.what = 1;
                msg.obj=zones;
            }
            handler.sendMessage(msg);
    }
}
