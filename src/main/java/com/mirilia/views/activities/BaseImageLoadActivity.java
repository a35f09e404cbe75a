/*
 * Base activity that hands subclasses the shared ImageLoader singleton and sends an
 * "android.intent.action.isbackground" broadcast on every resume, after super.onResume().
 */
package com.mirilia.views.activities;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseImageLoadActivity extends MangerActivity {

    public ImageLoader imageLoader;

    public BaseImageLoadActivity() {
        super();
        // Every instance gets the same ImageLoader singleton, so all subclasses share its caches.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imageLoader.isInited()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("android.intent.action.isbackground"));
        if (imageLoader.isInited()) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
