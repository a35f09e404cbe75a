/*
 * Turns a camera shot or gallery pick into a cropped image. An OK result from the picker or camera
 * is loaded through the image loader, rotated by its EXIF angle, saved as a JPEG in the app's temp
 * directory and handed to the crop library. The crop result then goes to the subclass through
 * onCropResult. A handler owns the progress dialog and the error toast, so the loading steps only
 * post message codes to it. The optional LoadingIndicator is shown on any cancelled result and
 * hidden on a successful crop.
 */
package com.mirilia.views.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.utils.log.AppInitializer;
import com.mirilia.utils.log.AppLog;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCropActivity extends BaseImageLoadActivity {

	private static final String TAG = BaseCropActivity.class.getSimpleName();
	private LoadingIndicator cropListener;
	public List<UploadFileInfo> uploadFiles = new ArrayList<UploadFileInfo>();
	protected ProgressDialog progressDialog = null;

	private final int MSG_SHOW_PROGRESS = 1;
	private final int MSG_HIDE_PROGRESS = 2;
	private final int MSG_ERROR = 3;

	/**
	 * Created while the activity is constructed, so its messages run on that thread.
	 * MSG_SHOW_PROGRESS opens an indeterminate, non-cancelable dialog, and MSG_HIDE_PROGRESS
	 * dismisses it and clears the field so a later show starts fresh.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_PROGRESS:
				progressDialog = ProgressDialog.show(BaseCropActivity.this, "",getResources().getString(R.string.info_picture_loading), true, false);
				progressDialog.show();
			break;
			case MSG_HIDE_PROGRESS:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			break;

			case MSG_ERROR:
				Toast.makeText(BaseCropActivity.this, R.string.info_picture_loadeddefault, Toast.LENGTH_SHORT).show();
			break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Rotates by the EXIF degree, where 0 means the bitmap is used as is, then writes the result
	 * to cropped.jpg and starts the crop on that file.
	 */
	private void rotateBitmap(int degree, Bitmap bitmap) {
		Bitmap rotaBitmap = null;
		if (degree != 0) {
			Matrix mtx = new Matrix();
			mtx.setRotate(degree);
			try {
				// Rotating Bitmap
				rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);

			} catch (OutOfMemoryError e) {

				// On out-of-memory, the loader's memory cache is cleared and the rotation is
				// retried on a half-size copy: a 4000x3000 image becomes 2000x1500 and, rotated 90
				// degrees, 1500x2000. A second failure recycles both bitmaps, posts the error
				// toast and returns before any crop starts.
				Bitmap temp = null;
				float oldWidth = bitmap.getWidth();
				float oldHeight = bitmap.getHeight();

				Matrix tempMatrix = new Matrix();

				ImageLoader.getInstance().clearMemoryCache();
				// Retry on a half-size copy
				tempMatrix.postScale(0.5F, 0.5F);

				temp = Bitmap.createBitmap(bitmap, 0, 0, (int) oldWidth,(int) oldHeight, tempMatrix, true);

				rotaBitmap = null;
				try {
					rotaBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), mtx, true);

					AppLog.verbose("Bitmap", "newBitmap w:" + rotaBitmap.getWidth() + "; heigh:" + rotaBitmap.getHeight());

				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
					if (rotaBitmap != null) {
						rotaBitmap.recycle();
					}

					if (temp != null) {
						temp.recycle();
					}
					
					handler.sendEmptyMessage(MSG_ERROR);
					return;
				}

			}
		} else {
			rotaBitmap = bitmap;
		}

		File f = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(),"cropped.jpg");

		// The file is written before the bitmap is recycled, since compress needs its pixels.
		saveBitmap(rotaBitmap, f);
		handler.sendEmptyMessage(MSG_HIDE_PROGRESS);

		if (rotaBitmap != null) {
			rotaBitmap.recycle();
		}
		Uri destImg = Uri.fromFile(f);
		startCrop(destImg);
	}

	/**
	 * Writes JPEG at quality 100; an open failure is logged through the crop library, and the
	 * stream is closed in every case.
	 */
	private void saveBitmap(Bitmap rotated, File file) {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			if (outputStream != null) {
				rotated.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			}
		} catch (IOException e) {
			com.soundcloud.android.crop.util.Log.e("Cannot open file: " + file, e);
		} finally {
			com.soundcloud.android.crop.CropHelper.closeSilently(outputStream);
		}
	}

	protected abstract void onCropResult(int resultCode, Intent result);

	private void startCrop(Uri source) {

		// Source and output share the cropped.jpg path, so the crop writes over the rotated copy
		// in place.
		File output = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(),"cropped.jpg");
		Uri dest = Uri.fromFile(output);
		new com.soundcloud.android.crop.Crop(source).output(dest).start(BaseCropActivity.this);
	}

	public void setCropListener(LoadingIndicator cl) {
		this.cropListener = cl;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Any cancelled result, whatever the request, re-shows the indicator; because this check
		// comes first, onCropResult never receives RESULT_CANCELED.
		if (resultCode == RESULT_CANCELED) {
			if (cropListener != null) {
				cropListener.show();
			}
		} else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK || requestCode == CropHelper.REQUEST_CAMERA && resultCode == RESULT_OK) {

			// Reached only for an OK pick or an OK camera result. The camera shot is expected at
			// cropped_cache.jpg in the temp directory, and its EXIF angle is read before loading.
			if (requestCode == CropHelper.REQUEST_CAMERA) {

				File temp = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(),"cropped_cache.jpg");
				try {
					/** Get rotation */
					final int degree = com.soundcloud.android.crop.CropHelper.getExifRotation(temp);

					Uri imgUri = Uri.fromFile(new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(),"cropped_cache.jpg"));
					AppInitializer.debug(TAG, "cropImg:" + imgUri.toString());
					imageLoader.loadImage(imgUri.toString(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
							handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							rotateBitmap(degree, loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
						}

					});

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == Crop.REQUEST_PICK) {
				// For a picked image, the EXIF angle comes from the file behind the media URI,
				// while the image itself is loaded from the URI.
				final int degree = com.soundcloud.android.crop.CropHelper.getExifRotation(com.soundcloud.android.crop.CropHelper.getFromMediaUri(getContentResolver(), result.getData()));

				try {
					imageLoader.loadImage(result.getData().toString(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
							handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							rotateBitmap(degree, loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == Crop.REQUEST_CROP) {
			// Only a successful crop hides the indicator, but the subclass still gets every crop
			// result that was not cancelled.
			if (resultCode == RESULT_OK && this.cropListener != null) {
				cropListener.hide();
			}
			onCropResult(resultCode, result);
		}
		super.onActivityResult(requestCode, resultCode, result);
	}

}
