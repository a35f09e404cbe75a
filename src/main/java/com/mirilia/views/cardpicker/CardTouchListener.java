/*
 * Gives press feedback on a card row and makes that card the default when the touch ends. On down
 * the icon turns into the delete circle. On up it returns to the filled circle and the card goes
 * to CardActivity.setDefaultCard. On cancel it returns without that call. Cards of share type 1
 * are left unchanged by all three events.
 */
package com.mirilia.views.cardpicker;

import android.view.MotionEvent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.views.activities.pay.CardActivity;

class CardTouchListener implements View.OnTouchListener {
    final ShareInfo item;
    final CardListHolder holder;
    final CardListAdapter adapter;

    CardTouchListener(CardListAdapter adapter, ShareInfo shareInfo, CardListHolder holder) {
        this.item = shareInfo;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event consumes the whole gesture, so this listener receives up
        // or cancel and the row's own click handling does not run.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (item.getShareType() != 1) {
                    holder.iconView.setBackground(adapter.activity.getResources().getDrawable(R.drawable.delete_circle));
                }
                break;
            // The adapter's activity is cast to CardActivity here, so this list has to be hosted
            // by that activity.
            case MotionEvent.ACTION_UP:
                if (item.getShareType() != 1) {
                    holder.iconView.setBackground(adapter.activity.getResources().getDrawable(R.drawable.filled_circle));
                    ((CardActivity) adapter.activity).setDefaultCard(item);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (item.getShareType() != 1) {
                    holder.iconView.setBackground(adapter.activity.getResources().getDrawable(R.drawable.filled_circle));
                }
                break;
        }
        return true;
    }
}
