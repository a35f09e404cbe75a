package com.mirilia.views.activities.pay;

import android.view.View;

import com.mirilia.R;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.ToastUtil;

/**
 * Submit closes the keyboard and, with a network, checks the card and asks for its token.
 */
class SubmitClickListener implements View.OnClickListener {
    final CardFormFragment owner;

    SubmitClickListener(CardFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.hideKeyboard(this.owner.hostActivity, view);
        if (HttpHelper.isNetworkConnected(this.owner.hostActivity)) {
            ((CardActivity) this.owner.hostActivity).showLoading();
            this.owner.submitCard(this.owner);
        } else {
            ToastUtil.showToast(this.owner.hostActivity, R.string.disconnected_tip);
        }
    }
}
