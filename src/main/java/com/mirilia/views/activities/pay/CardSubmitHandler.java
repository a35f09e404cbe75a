package com.mirilia.views.activities.pay;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.utils.ToastUtil;

/**
 * Result of saving the card on the server (LoginTask): what 1 hands the saved card in obj to
 * CardActivity.addCard; -1 is a network error; anything else means the card was not saved.
 */
class CardSubmitHandler extends Handler {
    final CardFormFragment owner;

    CardSubmitHandler(CardFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.hostActivity == null) {
            return;
        }
        CardActivity activity = (CardActivity) this.owner.hostActivity;
        switch (msg.what) {
        case 1:
            activity.addCard((ShareInfo) msg.obj);
            break;
        case -1:
            activity.hideLoading();
            ToastUtil.showToast(activity, R.string.error_network);
            break;
        default:
            activity.hideLoading();
            ToastUtil.showToast(activity, activity.getString(R.string.card_error));
            break;
        }
    }
}
