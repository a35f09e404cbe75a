/*
 * Starts the system camera to save a photo to a fixed file on the sdcard, but only when
 * AppConfig.pendingCameraCapture is set. The photo is then decoded, turned by its EXIF rotation
 * and stored in the static pictures map under a running key. That key goes back to the caller as
 * the "PIC_OK" extra, and the caller takes the bitmap out with takeBitmap. The SurfaceHolder
 * callbacks open, configure and release a Camera preview for any surface this is registered with.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.SdcardUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CameraActivity extends Activity implements SurfaceHolder.Callback
{
	/**
	 * Entries stay here until takeBitmap removes them.
	 */
	static Map<Integer, Bitmap> pictures = new HashMap<Integer, Bitmap>();
	private static int nextPictureKey = 0;
	private Camera camera;
	private String photoPath = SdcardUtil.getSdcardPath()+"tempcontact"+".jpg";
	boolean previewing = false;

	/**
	 * Returns the bitmap once and drops it from the map; an unknown or already-taken id gives
	 * null.
	 */
	public static Bitmap takeBitmap(int id)
	{
		Bitmap ret = pictures.get(id);
		pictures.remove(id);
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Code 3 matches the request made in onCreate; any other result just finishes, leaving
		// RESULT_CANCELED.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK)
		{
			File file = new File(photoPath);
			// 判断照片需要旋转的角度
			int rotation = AppUtils.readExifRotation(file.getPath());
			Bitmap bitmap = AppUtils.decodeBitmapFromFile(file, 500, 500);
			// A photo that can't be decoded ends the screen without a result.
			if (bitmap == null)
			{
				finish();
				return;
			}
			// Only a positive angle triggers a rotation.
			if (rotation > 0)
				bitmap = AppUtils.rotateBitmap(bitmap, rotation);
			// The key is a running counter, e.g. 0 for the first stored picture.
			int pos = nextPictureKey++;
			pictures.put(pos, bitmap);
			Intent in = new Intent();
			Bundle b = new Bundle();
			b.putInt("PIC_OK", pos);
			b.putInt("OK", 1);
			in.putExtras(b);
			setResult(Activity.RESULT_OK, in);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Clearing the flag first keeps a recreated activity from launching the camera again.
		if (AppConfig.pendingCameraCapture)
		{
			AppConfig.pendingCameraCapture = false;
			try
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(photoPath)));
				startActivityForResult(intent, 3);
			}
			catch (Exception exc)
			{
				// If no activity can take the capture intent, the screen simply closes.
				finish();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// The preview is stopped before its parameters change, then restarted below.
		if (previewing)
		{
			camera.stopPreview();
		}
		Camera.Parameters parameters = camera.getParameters();
		// 设置预览照片的大小
		parameters.setPictureFormat(ImageFormat.JPEG);
		// Preview size is fixed at 480 by 320 whatever the surface size.
		parameters.setPreviewSize(480, 320);
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		camera.setParameters(parameters);
		try
		{
			camera.setPreviewDisplay(holder);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		camera.startPreview();
		previewing = true;
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Opens the default camera; surfaceDestroyed releases it.
		camera = Camera.open();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		camera.stopPreview();
		previewing = false;
		camera.release();
	}

}
