/*
 * FragmentActivity that finishes itself on the finish broadcast. onCreate registers the receiver
 * and adds the instance to ActivityStack; onDestroy unregisters and removes it before
 * super.onDestroy.
 */
package com.mirilia.views.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mirilia.views.activities.manager.ActivityStack;

public class MangerFragmentActivity extends FragmentActivity {

    protected boolean finished = false;
    private IntentFilter filter = new IntentFilter();

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (("android.intent.action.finish".equals(intent.getAction()))) {
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        filter.addAction("android.intent.action.finish");
        // Registered in onCreate and unregistered in onDestroy; the pairing must stay one-to-one.
        registerReceiver(receiver, filter);
        ActivityStack.getInstatnce().addActivity(this);

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        ActivityStack.getInstatnce().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
