/*
 * Holds the CropPhotoActivity it was built with and posts work onto that activity's handler.
 */
package com.mirilia.views.activities.crop;

class CropPhotoHelper
{
	final CropPhotoActivity activity;
	
	CropPhotoHelper(CropPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	public void postUpdate()
	{
	    activity.handler.post(new Runnable() {
	        @Override
	        public void run()
	        {
	        }
	    });
	}

}
