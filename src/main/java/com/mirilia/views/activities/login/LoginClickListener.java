/*
 * Routes the login screen's two buttons by view id. The social button creates a Facebook platform
 * object and sends message 1 to the activity handler. The login button opens
 * PhoneNubmerLoginActivity with a slide-up transition.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.mirilia.R;

import cn.sharesdk.facebook.Facebook;

/**
 * Handles the Facebook login and phone number login buttons.
 */
class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity loginactivity) {
        this.activity=loginactivity;
    }
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.facebook_lay:
                // The platform object is stored on the activity before the message is sent, so it
                // is already set when the handler runs; other view ids do nothing.
                activity.facebook=new Facebook(activity.getApplicationContext());
                Message msg=activity.handler.obtainMessage();
                msg.what=1;
                activity.handler.sendMessage(msg);
                break;
            case R.id.login_lay:
                Intent smsLoginIntent = new Intent(activity, PhoneNubmerLoginActivity.class);
                activity.startActivity(smsLoginIntent);
                activity.overridePendingTransition(R.anim.top_in_up, R.anim.top_none);
                break;
        }
    }

}
