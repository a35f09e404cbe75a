package com.mirilia.views.activities.feed;

import android.view.KeyEvent;

import com.mirilia.utils.AppUtils;

/**
 * Back is intercepted here before it reaches the base activity's key handling.
 */
public class PublishFeedActivity extends PublishFeedBaseActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a progress dialog shows, Back dismisses it and is consumed, so the screen stays
            // open. Otherwise the text is kept as a draft before the base class handles Back.
            if (AppUtils.isDialogShowing())
            {
                AppUtils.dismissDialog();
                return true;
            }
            saveDraft();
        }

        return super.onKeyDown(keyCode, event);
    }
}
