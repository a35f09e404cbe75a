/*
 * A full-screen image viewer. It loads the image at the 'imagePath' extra into a zoomable
 * PhotoView through the shared photo cache, and closes on Back with a custom exit animation.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity3;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.utils.data.AppDataStore;

import uk.co.senab.photoview.PhotoView;

public class FriendsImgActivity extends BaseActivity3
{
	
	private AppDataStore appSession=null;
	private PhotoView photoView;
	ProgressBar loadingBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903177);
		appSession= AppApplication.getInstance(this).getAppSession();
		photoView = (PhotoView) findViewById(R.id.image);
		photoView.setOnViewTapListener(new PhotoTapListener(this));
		loadingBar=(ProgressBar) findViewById(R.id.photoLoadingBar);
		
		String imagePath = getIntent().getStringExtra("imagePath");


		// imageLoader is inherited from the base activity. If the extra is missing, the path
		// passed here is null.
		imageLoader.loadImage(imagePath, photoView, appSession.photoCache, new ImageLoadListener(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consume;
		// Only the first Back key event is handled here. Repeated events and all other keys go to
		// the parent. The exit uses no enter animation and an animation resource for the outgoing
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(0, 2130968595);
			consume = true;
		} else
		{
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

}
