/*
 * On click, opens AllExpressionActivity with the given praise list as the "praiseList" extra and
 * plays a slide-in-from-right transition. The cast to Serializable throws ClassCastException if
 * the list's runtime class does not implement Serializable.
 */
package com.mirilia.views.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.views.activities.feed.AllExpressionActivity;

import java.io.Serializable;
import java.util.List;

public class ExpressionListClickListener implements View.OnClickListener {
    
    private Activity activity;
    
    private List<FeedPraise> expressions;

    public ExpressionListClickListener(Activity activity,List<FeedPraise> expressions){
        this.activity = activity;
        this.expressions = expressions;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,AllExpressionActivity.class);
        intent.putExtra("praiseList", (Serializable)expressions);
        activity.startActivity(intent);
        // When the activity has a parent, the transition is set on the parent; otherwise it is set
        // on the activity itself.
        if (activity.getParent() != null) {
            activity.getParent().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

}
