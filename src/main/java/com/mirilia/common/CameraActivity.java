/*
 * Takes a photo through the system camera app and hands it back by key. onCreate starts the
 * capture only when AppConfig.launchCamera is set, writing to a fixed temporary file.
 * onActivityResult decodes and rotates that file, stores the bitmap in the static capturedPictures
 * map, and returns its key as the PIC_OK extra. popPicture gives the bitmap to the caller and
 * removes it. The SurfaceHolder callbacks open, configure, start, stop and release a Camera
 * preview.
 */
package com.mirilia.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.mirilia.app.core.config.AppConfig;
import com.mirilia.common.utils.StorageUtil;
import com.mirilia.common.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CameraActivity extends Activity  implements SurfaceHolder.Callback {
	
	private Camera camera;
	
	static Map capturedPictures = new HashMap(); 

	private String tempFilePath = StorageUtil.getStoragePath() + "tempcontact"  + ".jpg" ;

    /**
     * Returns null when no picture has that key; each stored picture can be taken out only once.
     */
    public static Bitmap popPicture(int pos) {
    	Bitmap bitmap = (Bitmap) capturedPictures.get(pos);
    	capturedPictures.remove(pos);
    	return bitmap;
    }
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 3 && resultCode == RESULT_OK) {
				
					int position = -1 ;
					File file = new File(tempFilePath);
					
					int pictureDegree = StorageUtils.getPictureDegree(file.getPath());
					Bitmap bitmap = StorageUtils.decodeFile(file, 500, 500);
					// A file that cannot be decoded ends the activity without setting a result, so
					// the caller receives RESULT_CANCELED.
					if(bitmap == null){
						finish();
						return ;
					}
					// 对图片进行旋转
					if(pictureDegree > 0){
						bitmap = StorageUtils.rotateBitmap(bitmap, pictureDegree);
					}
						// Picks the first unused key at or above the map size: with keys 0 and 2
						// stored, size is 2, 2 is taken, so 3 is used.
						position = capturedPictures.size() ;
						while (capturedPictures.containsKey(position)) {
							position++;
						}
		            	capturedPictures.put(position, bitmap);
					
		            	Intent result = new Intent();
		            	Bundle bundle = new Bundle();
		            	bundle.putInt("PIC_OK", position);
		            	bundle.putInt("OK", 1);
		            	result.putExtras(bundle);
		            	
		            	setResult(RESULT_OK, result);
				
		}
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppConfig.launchCamera){
			// Cleared before launching so that a later onCreate without the flag set again does
			// not open the camera a second time.
			AppConfig.launchCamera = false ;
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFilePath)));                  
				startActivityForResult(intent, 3);
			} catch (Exception e) {
				finish();
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
    boolean previewing = false;
    
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // A running preview is stopped before its parameters are changed.
        if(previewing) {
            camera.stopPreview();
        }
        Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(PixelFormat.JPEG);
        parameters.setPreviewSize(480, 320);
        parameters.setFocusMode(Camera.Parameters.FLASH_MODE_AUTO);
        camera.setParameters(parameters);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        previewing = true;
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
    }
    
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        
    }
    
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
        previewing = false;
        camera.release();
    }

	
}
