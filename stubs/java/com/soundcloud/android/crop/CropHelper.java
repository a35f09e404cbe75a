// Stand-in for the public CropUtil and the camera/sample-size helpers of the app's modified android-crop copy: the served android-crop 0.9.10 AAR keeps CropUtil package-private and has neither helper.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * CropUtil's members for the app (closeSilently, getExifRotation, getFromMediaUri,
 * startBackgroundJob), plus taking a photo with the camera app and choosing a decode sample size.
 */
public class CropHelper {
    /** Request code of captureImage; the result comes back to onActivityResult. */
    public static final int REQUEST_CAMERA = 10232;

    public static void closeSilently(Closeable c) {
        CropUtil.closeSilently(c);
    }

    public static int getExifRotation(File imageFile) {
        return CropUtil.getExifRotation(imageFile);
    }

    public static File getFromMediaUri(ContentResolver resolver, Uri uri) {
        return CropUtil.getFromMediaUri(resolver, uri);
    }

    /**
     * Runs job on a new thread behind a progress dialog, which handler closes when the job ends
     * or the activity is destroyed.
     */
    public static void startBackgroundJob(MonitoredCropActivity activity, String title, String message,
            Runnable job, Handler handler) {
        CropUtil.startBackgroundJob(activity, title, message, job, handler);
    }

    /**
     * Asks the camera app for a photo saved into output (result: REQUEST_CAMERA). Without a
     * camera app nothing starts.
     */
    public static void captureImage(Activity activity, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            com.soundcloud.android.crop.util.Log.e("No camera app to take a photo", e);
        }
    }

    /**
     * The smallest power-of-two sample size that brings the image's longer side down to maxSide
     * pixels or less.
     */
    public static int getSampleSize(Uri uri, int maxSide, Context context) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeSilently(in);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (maxSide > 0 && longer / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
