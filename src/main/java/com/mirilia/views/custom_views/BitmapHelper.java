package com.mirilia.views.custom_views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into an image view, unless the screen is already finishing.
 */
public class BitmapHelper {

    public static void setBitmap(Activity activity, Bitmap bitmap, ImageView imageView) {
        if (activity == null || activity.isFinishing() || imageView == null || bitmap == null
                || bitmap.isRecycled()) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
