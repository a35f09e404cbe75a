/*
 * On a school-row tap, when the stored Facebook authorization is valid, shows the loading dialog,
 * registers the reply listener and issues a Graph GET for the user's education field; otherwise
 * shows an error dialog.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.PlatformActionListener;

import com.mirilia.R;
import com.mirilia.views.custom_views.MessageDialog;

import java.util.HashMap;

class FacebookSyncEducationSchoolClickListener implements View.OnClickListener {
    final FacebookSyncEducationActivity activity;

    FacebookSyncEducationSchoolClickListener(FacebookSyncEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new platform object is made on each tap, and the reply listener is registered on that
        // object.
        activity.facebook = new Facebook(activity.getApplicationContext());
        if(activity.facebook.isValid()) {
            activity.handler.sendEmptyMessage(1);
            final PlatformActionListener pal = new FacebookSyncEducationReplyListener(this);
            activity.facebook.setPlatformActionListener(pal);
            //触发操作
            String s="https://graph.facebook.com/"+activity.facebook.getDb().getUserId();

            // The URL built above points at the logged-in user's Graph node, and the fields
            // parameter limits the reply to education.
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("fields", "education");
            // The reply arrives later through FacebookSyncEducationReplyListener, which posts the
            // outcome to the activity's handler.
            activity.facebook.customerProtocol(s, "GET", (short) 10003, hashMap, null);
        }else{
            if(!activity.isFinishing()){
                new MessageDialog(activity,"",activity.getResources().getString(R.string.sync_from_facebook_error)).showDialog();
            }
        }
    }
}
