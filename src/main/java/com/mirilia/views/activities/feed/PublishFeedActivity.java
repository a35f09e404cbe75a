package com.mirilia.views.activities.feed;

import android.view.KeyEvent;

/**
 * Back is intercepted here before it reaches the base activity's key handling.
 */
public class PublishFeedActivity extends PublishFeedBaseActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While Facebook auth runs, Back cancels it and is consumed, so the screen stays open.
            if (isInFacebookAuth)
            {
                authTask.cancel();
                dismissProgressDialog();
                return true;
            }
            onBackButtonClicked();
        }

        return super.onKeyDown(keyCode, event);
    }
}
