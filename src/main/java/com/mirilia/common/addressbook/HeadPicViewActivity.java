/*
 * Shows a picture from the 'picPath' extra in a square, centred ImageView whose side equals the
 * screen width. The picture is loaded through the avatar cache. Touches on the root layout go to
 * PicTouchListener.
 */
package com.mirilia.common.addressbook;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity3;
import com.mirilia.app.base.common.AppConfig;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.utils.data.AppDataStore;

public class HeadPicViewActivity extends BaseActivity3
{

	private String picPath;
	private ImageView imageView;
	private RelativeLayout rootLayout;
	ProgressBar loadingBar;
	protected RelativeLayout.LayoutParams imageParams;
	private AppDataStore appSession;

	Handler handler = new PicHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903206);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Without extras the activity calls finish(). finish() does not return from this
			// method, so the views below are still set up and the load is still started.
			this.picPath = extras.getString("picPath");
		}
		else
		{
			finish();
		}

		imageView = (ImageView) findViewById(R.id.head_pic_show);
		loadingBar = (ProgressBar) findViewById(R.id.head_pic_loading);
		// Width and height both use AppConfig.screenWidth, so a value of 1080 gives a 1080 by 1080
		// image area.
		imageParams = new RelativeLayout.LayoutParams(AppConfig.screenWidth,
				AppConfig.screenWidth);
		imageParams.alignWithParent = true;
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(imageParams);
		rootLayout = (RelativeLayout) findViewById(R.id.picViewRootLayout);
		rootLayout.setOnTouchListener(new PicTouchListener(this));
		appSession = AppApplication.getInstance(this).getAppSession();
		// The load listener receives this activity, and loadingBar is already assigned by this
		// point.
		imageLoader.loadImage(picPath, imageView, appSession.avatarCache, new PicLoadListener(this));
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
