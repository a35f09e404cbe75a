/*
 * Activity that bundles three behaviours: it finishes on a broadcast, hides the soft keyboard when
 * the user taps outside the focused input, and cancels the app's recorded notifications on resume.
 * onCreate registers a receiver for the finish action and adds the instance to ActivityStack;
 * onDestroy undoes both before calling super. dispatchTouchEvent checks each ACTION_DOWN against
 * the on-screen bounds of the focused view, and the event is dispatched normally afterwards.
 */
package com.mirilia.views.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.service.NotificationService;
import com.mirilia.views.activities.manager.ActivityStack;

public class MangerActivity extends Activity {

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired
     * one-to-one.
     */
    private IntentFilter filter = new IntentFilter();

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action closes the activity.
            if (("android.intent.action.finish".equals(intent.getAction()))) {
                finish();
            }
        }

    };

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * Only an EditText or the input_group view counts; for any other focused view, or none, it
     * returns false and the keyboard stays. The bounds are exclusive: for a view with left 100 and
     * width 200, rawX from 101 to 299 is inside, while 100 and 300 count as outside.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText || view.getId() == R.id.input_group)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点在当前输入法焦点所在的EditView或者输入法上面
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN, so at most once per gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus(); // 空间获得焦点的View
            if (isTouchOutside(v, event)) { // 判断不处于EditText编辑框中
                // 隐藏输入法。
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        filter.addAction("android.intent.action.finish");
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

    /**
     * Cancels every id in NotificationService.notificationIds each time the activity resumes; the
     * list itself is not cleared here. Any exception is caught and printed, so it cannot break
     * onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notificationManager = null;

        try {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (NotificationService.notificationIds != null && NotificationService.notificationIds.size() > 0) {
                for (int i = 0; i < NotificationService.notificationIds
                        .size(); i++) {
                    notificationManager.cancel(NotificationService.notificationIds
                            .get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
