/*
 * Handles taps on the message screen's buttons by view id. The exit button finishes the activity
 * with a slide-right animation. The contact selector button opens SendMsgContactActivity with
 * fixed selection extras. Any other id is ignored.
 */
package com.mirilia.views.activities.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;

class MessageClickListener implements View.OnClickListener {
    /**
     * The activity that every click finishes, starts activities from or animates.
     */
    final MessageActivity activity;

    MessageClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_btn:
                activity.finish();
                activity.overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
                break;
            case R.id.contact_selector_btn:
                /* 按钮 - 联系人选择 */
                Intent intent = new Intent(activity, SendMsgContactActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", AppConfig.ERROR_CODE_NETWORK);
                bundle.putInt("select_mode", 7);
                bundle.putInt("from_type", 2);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }
}
