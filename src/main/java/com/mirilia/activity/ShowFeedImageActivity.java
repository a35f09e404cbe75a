/*
 * Shows feed images full screen in a ViewSwitcher of zoomable pages, one page per URL from the
 * "picUrlList" extra, with a page indicator. A more-options dialog offers a save item that copies
 * the visible image to local storage and queues an upload request. onCreate reads the extras,
 * starts FeedInfoLoader for the feed, builds one page per URL and loads only the selected page
 * through the image loader. Switching, clicks, long clicks and taps go to listener classes that
 * receive this activity. Every close goes through finish, which applies the exit transition and
 * resets AppApplication.retryCount.
 */
package com.mirilia.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.a.b.f_2;
import com.mirilia.Feed.Util.ImageSaveTask;
import com.mirilia.R;
import com.mirilia.common.MoreOptionsDialog;
import com.mirilia.common.PageControlView;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.PhotoUploadRequest;
import com.mirilia.common.helper.UploadHelper;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.store.AppDataStore;
import com.mirilia.core.app.config.AppConfig;
import com.mirilia.gallery.lib.ImageViewTouch;
import com.mirilia.gallery.lib.ViewSwitcher;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowFeedImageActivity extends BaseActivity3 {


	protected ViewSwitcher pageSwitcher;
	protected PageControlView pageControl;

	/**
	 * loadImageAt and onDestroy use this instance.
	 */
	private f_2 imageLoader = f_2.a();
	private com.a.a.a.a.b.a_2 imageCacheManager;

	private ArrayList picUrls = null;
	protected int selectedIndex = 0;

	
	private AppDataStore imageConfig = null;

	MoreOptionsDialog moreOptionsDialog;

	protected AppApplication appApplication;
	

	/**
	 * The Handler passed to ImageSaveTask.save for every save started from this activity.
	 */
	protected Handler saveHandler = new SaveResultHandler(this);
	
	/**
	 * Copies the visible image into "mirilia_feed_photos" and queues an upload request;
	 * imageCacheManager is only set at the end of onCreate, so this must run after it.
	 */
	public void saveCurrentImage() {
		
		// A global flag set before any other work and not reset in this method.
		AppConfig.savingImage = true;
		
		// The switcher's current screen indexes picUrls directly; this holds because
		// setupListeners adds one page per URL, in list order.
		int index=pageSwitcher.getCurrentScreen();
		String curentImageUrl=(String) picUrls.get(index);
		
		imageCacheManager.a(curentImageUrl);

		
		int userid=StorageUtils.getUserInfo(this).getUid();
		
		UploadHelper uploadHelper = new UploadHelper(this);
		
		// The request text is the current day in yyyy-MM-dd form, taken in the device's default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String text  = sdf.format(new Date());
		String sourceImagePath = String.valueOf(StorageUtils.getImageName(userid));
		// The bucket is the user id in decimal, e.g. uid 42 gives "42".
		String bucketName = Integer.toString(userid);
		String dstObject = sourceImagePath +".jpg";
		// String.hashCode can be negative, so the saved name can start with "-", e.g. "-1234.jpg";
		// two image names with equal hashes give the same saved name.
		int dstObjectHash=dstObject.hashCode();
		
		// the copy is named after the hash of the generated image name
		String savedName=dstObjectHash+".jpg";
		// The upload request is queued before the copy below is started.
		uploadHelper.add(new PhotoUploadRequest(bucketName, savedName, text));
		
									 
		File originDir = StorageUtils.getStorageDir(this,"mirilia_feed_photos");
		// The copy reads from this path, built by com.a.a.c.a_2.a from the URL and f_2.a().e().
		String originPath = com.a.a.c.a_2.a(curentImageUrl,f_2.a().e()).getAbsolutePath();
		
		LogUtils.log("ShowFeedImageActivity", "originPath is " + originPath+" dir.getAbsolutePath() "+originDir.getAbsolutePath()+" savedName is "+savedName+"\n imageUri:"+curentImageUrl);
        ImageSaveTask.save(originPath, originDir, savedName, saveHandler);
        
        // Runs as soon as ImageSaveTask.save returns, without waiting on saveHandler.
        StorageUtils.onImageSaved(ShowFeedImageActivity.this);
						
	}
	
	


	public void showMoreMenu() {
		// The dialog is built on first use and then reused, so menuClickListener is bound once.
		if (moreOptionsDialog == null) {
			moreOptionsDialog = new MoreOptionsDialog(this, menuClickListener);
		}
		moreOptionsDialog.show();
	}


	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();

			// Only the save item acts: the dialog is dismissed first, then the image is saved. Any
			// other view id is ignored.
			switch (id) {
				case R.id.bt_save_pic:

					moreOptionsDialog.dismiss();
					saveCurrentImage();

					break;
				default:
					break;
			}
		}
	};


	public void exitWithAnimation() {
		// finish already applies the same transition, so it is set twice on this path.
		finish();
		overridePendingTransition(0, 2130968595);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 2130968595);
		// Every close path, including onKeyDown and exitWithAnimation, goes through here and sets
		// AppApplication.retryCount to zero.
		AppApplication.retryCount = 0;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		// An undefined orientation is treated as portrait.
		if(config.orientation == Configuration.ORIENTATION_UNDEFINED)
			config.orientation = Configuration.ORIENTATION_PORTRAIT;
		super.onConfigurationChanged(config);
	}
	/**
	 * Each page is inflated without a parent and inserted at index, so child i of the switcher is
	 * the page for picUrls entry i.
	 */
	private void addPageView(int index) {
		final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View pageView = inflater.inflate(R.layout.view_gallery, null);
		pageSwitcher.addView(pageView, index);
	}
    /**
     * Requires the page at index to exist already. While the zoom view has no drawable, the error
     * image and progress bar are shown; ZoomImageLoadingListener receives all three views.
     */
    final void loadImageAt(int index) {	
		View pageView = pageSwitcher.getChildAt(index);
		final ProgressBar progressBar = (ProgressBar) pageView.findViewById(R.id.zoom_progressBar);
		final ImageViewTouch zoomView = (ImageViewTouch) pageView.findViewById(R.id.zoom_image);
		final ImageView errorImg = (ImageView) pageView.findViewById(R.id.zoom_img_error_img);
		

		if (zoomView.getDrawable() == null) {
			errorImg.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		
		LogUtils.log("ZoomGallery", "url " + (String) picUrls.get(index));
		imageLoader.a((String) picUrls.get(index), zoomView, imageConfig.displayOptions, new ZoomImageLoadingListener(this, progressBar, errorImg, zoomView));
	}


	/**
	 * Needs pageSwitcher and picUrls set. The pages are added after the listeners, one per URL in
	 * list order.
	 */
	private void setupListeners() {
		pageSwitcher.setOnPageSwitchListener(new PageSwitchListener(this));
		pageSwitcher.setOnScreenSwitchListener(new ScreenSwitchListener(this));
		pageSwitcher.setOnScreenClickListener(new ScreenClickListener(this));
		pageSwitcher.setOnLongClickListener(new ScreenLongClickListener(this));
		pageSwitcher.setOnSingleTapListener(new SingleTapListener(this));

		for (int i = 0; i < picUrls.size(); i++) {
			addPageView(i);
		}
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pf_login);
		imageConfig = AppApplication.getInstance(this).getAddressBookDoc();
		appApplication = (AppApplication) getApplication();

		picUrls = getIntent().getStringArrayListExtra("picUrlList");
		selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
		// A missing "feedId" extra yields 0, which is still passed to FeedInfoLoader.
		final long feedId=getIntent().getLongExtra("feedId", 0);
		
		// Reads imageConfig, so it must come after imageConfig is assigned above.
		new FeedInfoLoader(this,imageConfig.getUserId(),feedId).start();
		
		// Calling picUrls.toString() here requires the "picUrlList" extra to be present.
		LogUtils.log("ShowFeedImageActivity", "picUrlList is " + picUrls.toString() + " and selectedIndex is " + selectedIndex);
		pageSwitcher = (ViewSwitcher) findViewById(R.id.zoom_switcher);
		
		
		// The pages must exist before setCurrentScreen and loadImageAt, which look up child views
		// by index.
		setupListeners();
		
		pageControl = (PageControlView) findViewById(R.id.page_control);
		
		pageSwitcher.setCurrentScreen(selectedIndex);
		// Only the selected page is loaded here.
		loadImageAt(selectedIndex);
		
		pageControl.setCount(picUrls.size());
		pageControl.updateIndicators(selectedIndex);
		
		imageCacheManager = new com.a.a.a.a.b.c();
		
	}


	@Override
	protected void onDestroy() {
		// A null or empty list skips the loop; otherwise each URL is passed with imageLoader.c()
		// before the base teardown.
		if(picUrls != null && picUrls.size()>0){
			for(int i = 0; i < picUrls.size(); i++){
				com.a.a.c.f.a((String) picUrls.get(i), imageLoader.c());
			}
		}
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first back press and closes through finish; repeated events go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(0, 2130968595);

			return true;

		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.g.a(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		com.d.a.g.b(this);
	}

}
