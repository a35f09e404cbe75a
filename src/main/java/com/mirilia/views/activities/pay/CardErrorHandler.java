package com.mirilia.views.activities.pay;

import android.os.Handler;
import android.os.Message;

import com.mirilia.utils.ToastUtil;

/**
 * Ends the loading state and shows the error text carried in obj.
 */
class CardErrorHandler extends Handler {
    final CardFormFragment owner;

    CardErrorHandler(CardFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.hostActivity == null) {
            return;
        }
        ((CardActivity) this.owner.hostActivity).hideLoading();
        if (msg.obj != null) {
            ToastUtil.showToast(this.owner.hostActivity, String.valueOf(msg.obj));
        }
    }
}
