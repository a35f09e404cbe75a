/*
 * Handles gestures for a MyGallery. A double tap toggles the selected image between its fit scale
 * and scale 1, zooming around the screen centre. A single tap closes the hosting activity when one
 * is set.
 */
package com.mirilia.views.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mirilia.utils.log.AppLog;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyGallery gallery;

	GalleryGestureListener(MyGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		AppLog.info("Main","MyGallery onDoubleTap---------------");
		View view= gallery.getSelectedView();
		// Only MyImageView pages zoom, and the view is also stored as the gallery's selectedImage.
		// With a fit scale of 0.5, a current scale of 1 animates back to 0.5, while 0.5 animates
		// to 1.
		if (view instanceof MyImageView) {
			gallery.selectedImage=(MyImageView)view;
			if(gallery.selectedImage.getCurrentScale()>gallery.selectedImage.getFitScale()){
				gallery.selectedImage.animateZoom(gallery.selectedImage.getFitScale(), ShowImageBaseActivity.screenWidth/2, ShowImageBaseActivity.screenHeight/2, 200);
			}else{
				gallery.selectedImage.animateZoom(1f, ShowImageBaseActivity.screenWidth/2, ShowImageBaseActivity.screenHeight/2, 200);
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		AppLog.info("Main","MyGallery onSingleTapUp---------------");
		if(gallery.activity!=null){
			gallery.activity.finish();
		}
		return true;
	}

}
