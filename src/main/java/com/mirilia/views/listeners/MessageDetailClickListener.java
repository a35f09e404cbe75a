/*
 * On click, opens MessageDetailActivity for one user, passing the id, name, head picture and
 * showDistance flag as the extras "uid", "name", "headpic" and "showDistance", then plays a
 * slide-in-from-right transition. All values are fixed when the listener is constructed. When the
 * starting activity has a parent, the transition is set on the parent instead of on the activity
 * itself.
 */
package com.mirilia.views.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.views.activities.message.MessageDetailActivity;

public class MessageDetailClickListener implements View.OnClickListener {

    private Activity activity;

    private String userId;

    private String userName;

    private String headPic;

    /**
     * The initializer has no effect in practice, because the only constructor always overwrites
     * it.
     */
    private boolean showDistance = true;

    public MessageDetailClickListener(Activity activity, String userId,
            String userName, String headPic, boolean showDistance) {
        super();
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.headPic = headPic;
        this.showDistance = showDistance;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("name", userName);
        intent.putExtra("headpic", headPic);
        intent.putExtra("showDistance", showDistance);
        activity.startActivity(intent);
        if (activity.getParent() != null) {
            activity.getParent().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

}
