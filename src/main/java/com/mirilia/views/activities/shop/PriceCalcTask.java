/*
 * Runs on the activity's single worker thread: filters the activity's shanhui list for the given
 * total, picks the cheapest one and posts both to the activity's resultHandler. resultHandler is
 * built on the UI thread, so the message is handled there.
 */
package com.mirilia.views.activities.shop;

import android.os.Message;

import com.mirilia.model.shop.ShanHui;
import com.mirilia.utils.CollectionUtils;

import java.util.ArrayList;

// Computes the usable shanhui list and the best one off the UI thread and
// posts both to the activity's result handler.
class PriceCalcTask implements Runnable {
    private final CheepParchasActivity activity;
    /**
     * Subtotal and coupon value fixed when the task is created.
     */
    final double total;
    final double couponPrice;

    PriceCalcTask(CheepParchasActivity activity, double total, double couponPrice) {
        this.activity = activity;
        this.total = total;
        this.couponPrice = couponPrice;
    }

    @Override
    public void run() {
        // sort is false, so minimum spend is not checked here; pickBestShanHui checks it.
        ArrayList<ShanHui> list = (ArrayList<ShanHui>) CheepParchasActivity.filterUsableShanHui(total, couponPrice, activity.shanHuiList, false);
        ShanHui selected = null;
        // A zero total or an empty list leaves no selection, and the null clears the current
        // shanhui.
        if (total != 0 && !CollectionUtils.isEmpty(list)) {
            selected = CheepParchasActivity.pickBestShanHui(total, couponPrice, list);
        }
        // what 100 is the code resultHandler checks for.
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = 100;
        msg.obj = new ShanHuiData(selected, list);
        activity.resultHandler.sendMessage(msg);
    }
}
