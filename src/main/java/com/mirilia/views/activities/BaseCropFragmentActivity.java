/*
 * Lets the user pick a photo or take one with the camera, rotates it upright and opens the crop
 * screen, then passes the crop result to the subclass through handleCropResult. For a successful
 * pick or camera result, onActivityResult reads the EXIF rotation and loads the image through the
 * shared ImageLoader. When loading completes, applyRotation rotates the bitmap, writes it to
 * cropped.jpg in the app temp directory and starts the crop with that file. The crop result comes
 * back into onActivityResult under Crop.REQUEST_CROP. Loader callbacks show or hide the progress
 * dialog and the error toast only by posting codes to handler.
 */
package com.mirilia.views.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.utils.log.AppLog;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：[选择和裁剪Activity的基类]
 */
public abstract class BaseCropFragmentActivity extends MangerFragmentActivity {

    /**
     * If set, start() is called when any request returns cancelled and stop() when a crop returns
     * RESULT_OK; both calls are null-checked.
     */
    private ProgressCallback progressCallback;

    /**
     * Created on msgShowProgress and set back to null on msgHideProgress, so a hide that arrives
     * without a prior show does nothing.
     */
    protected ProgressDialog progressDialog = null;

    public List<UploadFileInfo> uploadFileInfos = new ArrayList<UploadFileInfo>();

    public ImageLoader imageLoader;

    public BaseCropFragmentActivity() {
        // Taken from the ImageLoader singleton, so every subclass shares one loader and its memory
        // cache, which applyRotation clears when memory runs out.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 加载进度和Toast的处理Handler
     */
    private final int msgShowProgress = 1;
    private final int msgHideProgress = 2;
    private final int msgError = 3;
    /**
     * Handles code 1 (show the progress dialog), code 2 (hide it) and code 3 (show the pick-error
     * toast). It is built without a Looper argument, so it runs on the thread that constructs the
     * activity.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgShowProgress:
                    // The dialog is indeterminate and not cancelable, so the back key cannot close
                    // it; only a msgHideProgress message does.
                    progressDialog = ProgressDialog.show(BaseCropFragmentActivity.this, "", getResources().getString(R.string.lock_process_msg_loading2), true,
                            false);
                    progressDialog.show();
                    break;
                case msgHideProgress:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    break;
                case msgError:
                    Toast.makeText(BaseCropFragmentActivity.this, R.string.tip_msg_choosePic_error, Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Rotates the bitmap by the EXIF angle in degrees. An angle of 0 skips the matrix and writes
     * the loaded bitmap as it is. If the full-size rotation runs out of memory, it clears the
     * loader's memory cache, halves both sides (4000x3000 becomes 2000x1500) and rotates that
     * copy. A second OutOfMemoryError posts msgError and returns before any file is written or the
     * crop is started.
     */
    private void applyRotation(int rotation, Bitmap original) {
        Bitmap newBitmap = original;
        if (rotation != 0) {
            Bitmap newBitmap2 = null;
            Bitmap newBitmap3 = null;
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);

            try {
                newBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            } catch (OutOfMemoryError ex) {
                float width = original.getWidth();
                float height = original.getHeight();

                Matrix imgMatrix = new Matrix();
                ImageLoader.getInstance().clearMemoryCache();
                imgMatrix.postScale(0.5F, 0.5F);

                // The half-size copy keeps the original's full width and height as its source
                // area; the 0.5 scale in imgMatrix does the shrinking.
                newBitmap2 = Bitmap.createBitmap(original, 0, 0, (int) width, (int) height, imgMatrix, true);
                try {
                    newBitmap = Bitmap.createBitmap(newBitmap2, 0, 0, newBitmap2.getWidth(), newBitmap2.getHeight(), matrix, true);
                    AppLog.verbose("Bitmap", "newBitmap w:" + newBitmap.getWidth() + "; heigh:" + newBitmap.getHeight());

                } catch (OutOfMemoryError ex2) {
                    ex2.printStackTrace();

                    if (newBitmap3 != null) {
                        newBitmap3.recycle();
                    }
                    if (newBitmap2 != null) {
                        newBitmap2.recycle();
                    }
                    handler.sendEmptyMessage(msgError);
                    return;
                }
            }
        }

        // 写入文件
        File cropFileTmp = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory()
                .getAbsoluteFile(), "cropped.jpg");
        // The file must be written before newBitmap is recycled below, and before startCrop reads
        // it.
        writeBitmap(newBitmap, cropFileTmp);

        handler.sendEmptyMessage(msgHideProgress);

        // When rotation is 0, newBitmap is the loaded bitmap itself, so that bitmap is recycled
        // here as well.
        if (newBitmap != null) {
            newBitmap.recycle();
        }

        // 启动Crop操作
        startCrop(Uri.fromFile(cropFileTmp));
    }

    /**
     * Saves the bitmap as JPEG at quality 100. A failure to open the file is logged and not
     * rethrown, so the crop then starts on whatever file is already there. The stream is closed in
     * finally whether or not writing succeeded.
     */
    private void writeBitmap(Bitmap targetBitmap, File targetFile) {
        FileOutputStream out = null;
        try {
            try {
                out = new FileOutputStream(targetFile);
                if (out != null) {
                    targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } catch (IOException e) {
                com.soundcloud.android.crop.util.Log.e("Cannot open file: " + targetFile, e);
            }
        } finally {
            CropHelper.closeSilently(out);
        }
    }

    /**
     * The destination is the same cropped.jpg that applyRotation wrote, so the cropped output
     * overwrites the rotated input.
     */
    private void startCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory()
                .getAbsoluteFile(), "cropped.jpg"));
        // Starts the crop activity for a result; its answer returns to onActivityResult with
        // Crop.REQUEST_CROP.
        new Crop(source).output(destination).start(BaseCropFragmentActivity.this);
    }

    /**
     * 裁切后的结果,子类实现
     */
    protected abstract void handleCropResult(final int resultCode, Intent result);

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        // Cancellation is checked before the request code, so a cancelled pick, camera shot or
        // crop only calls progressCallback.start(). In that case handleCropResult is not called.
        if (resultCode == RESULT_CANCELED) {
            if (progressCallback != null) {
                progressCallback.start();
            }
        } else {
            if (requestCode == Crop.REQUEST_PICK || requestCode == CropHelper.REQUEST_CAMERA) {
                if (resultCode == RESULT_OK) {
                    if (requestCode == CropHelper.REQUEST_CAMERA) {
                        // 相机拍照
                        File capturefile = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory()
                                .getAbsoluteFile(), "cropped_cache.jpg");
                        // Rotation is read from the capture file before loading, so the angle is
                        // known when the loader's completion callback runs.
                        final int rotation = CropHelper.getExifRotation(capturefile);
                        Uri output = Uri.fromFile(new File(AppApplication.getInstance(getApplicationContext())
                                .getTempDirectory().getAbsoluteFile(), "cropped_cache.jpg"));
                        Log.i("cropImg", output.toString());
                        try {
                            // The rotation is a final local so the anonymous listener can pass it
                            // to applyRotation. Exceptions thrown while starting the load are
                            // printed and ignored.
                            imageLoader.loadImage(output.toString(), new ImageLoadingListener() {
                                // 图片加载前回调
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    handler.sendEmptyMessage(msgShowProgress);
                                }

                                // 图片加载完成回调
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The image is rotated, saved and sent to cropping directly
                                    // from the loader's callback; UI changes still go through
                                    // handler.
                                    applyRotation(rotation, loadedImage);
                                }

                                // 图片加载失败回调
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // A failed or cancelled load only hides the progress dialog;
                                    // no toast is shown.
                                    handler.sendEmptyMessage(msgHideProgress);
                                }

                                // 图片加载被取消回调
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    handler.sendEmptyMessage(msgHideProgress);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (requestCode == Crop.REQUEST_PICK) {
                        // 相册选择
                        Uri uriInput = result.getData();
                        // The gallery gives a content Uri, so getFromMediaUri resolves it to a
                        // file before the EXIF angle is read.
                        final int rotation = CropHelper.getExifRotation(CropHelper.getFromMediaUri(getContentResolver(), uriInput));
                        try {
                            imageLoader.loadImage(result.getData().toString(), new ImageLoadingListener() {
                                // 图片加载前回调
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    handler.sendEmptyMessage(msgShowProgress);
                                }

                                // 图片加载完成回调
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    applyRotation(rotation, loadedImage);
                                }

                                // 图片加载失败回调
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    handler.sendEmptyMessage(msgHideProgress);
                                }

                                // 图片加载被取消回调
                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    handler.sendEmptyMessage(msgHideProgress);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (requestCode == Crop.REQUEST_CROP) {
                // progressCallback.stop() runs only for RESULT_OK, but handleCropResult gets every
                // non-cancelled crop result, including error codes.
                if (resultCode == RESULT_OK && progressCallback != null) {
                    progressCallback.stop();
                }
                handleCropResult(resultCode, result);
            }
        }
        // The superclass sees every result, after this class has handled it.
        super.onActivityResult(requestCode, resultCode, result);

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
        // Each resume sends a broadcast with the action "android.intent.action.isbackground",
        // after super.onResume().
        sendBroadcast(new Intent("android.intent.action.isbackground"));
        if (imageLoader.isInited()) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
