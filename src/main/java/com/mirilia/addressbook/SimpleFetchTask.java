package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.ota.Rate;
import com.mirilia.utils.TaskThread;

import java.util.List;

/**
 * Loads the hotel exchange rates through RemoteApi.getHotelExchangeRates. Sends what 1 with the
 * list in obj, or what 0 when none came back.
 */
public class SimpleFetchTask extends TaskThread {

    public SimpleFetchTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        List<Rate> rates = RemoteApi.getHotelExchangeRates();
        msg.obj = rates;
        msg.what = rates != null ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
