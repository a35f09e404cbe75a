/*
 * Shows chat message images in a HackyViewPager with a page indicator. A more-options dialog
 * offers the same save-and-queue-upload flow as the feed viewer. onCreate reads the "picName" and
 * "friendUid" extras, binds the views, starts picUrls as an empty list and runs LoadMsgImagesTask
 * with the friend id. The callback a_ moves the indicator to the index it receives. saveHandler
 * and downloadHandler wrap this activity in MsgSaveHandler and MsgDownloadHandler.
 */
package com.mirilia.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.a.a.b.f_2;
import com.mirilia.Feed.Util.ImageSaveTask;
import com.mirilia.Feed.data.FeedDataSource;
import com.mirilia.Feed.data.ImageActionListener;
import com.mirilia.R;
import com.mirilia.common.HackyViewPager;
import com.mirilia.common.MoreOptionsDialog;
import com.mirilia.common.PageControlView;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.PhotoUploadRequest;
import com.mirilia.common.helper.ChatImageHelper;
import com.mirilia.common.helper.UploadHelper;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.store.AppDataStore;
import com.mirilia.core.app.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowMsgImageActivity extends BaseActivity3 implements android.support.v4.view.bi,ImageActionListener{


	ViewPager viewPager;
	protected PageControlView pageControl;

	private f_2 imageLoader = f_2.a();
	com.a.a.a.a.b.a_2 imageCacheManager;
	FeedDataSource feedDataSource;
	
	ArrayList picUrls = null;
	protected int currentIndex= -1;
	String picName;

	AppDataStore imageConfig = null;

	protected AppApplication appApplication;
	
	private final int pageOffset=0;
	

	protected Handler saveHandler = new MsgSaveHandler(this);
	
	protected Handler downloadHandler = new MsgDownloadHandler(this);

	

	MoreOptionsDialog moreOptionsDialog;
	ChatImageHelper chatImageHelper;
	

	@Override
	public void showMoreMenu() {
		// The dialog is built on the first call and reused after that, so later calls only show
		// it.
		if (moreOptionsDialog == null) {
			moreOptionsDialog = new MoreOptionsDialog(this, moreMenuClickListener);
		}
		moreOptionsDialog.show();
	}



	private View.OnClickListener moreMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();

			// Only the save item is acted on; the dialog is dismissed before the image is saved.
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


	
	/**
	 * Left empty; of the three callbacks only a_ has an effect.
	 */
	@Override
	public void a(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void a_(int arg0) {
			// Forwards its argument to the indicator, so each call moves the indicator to that
			// index.
			pageControl.updateIndicators(arg0);
	}

	@Override
	public void b(int arg0) {
		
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

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_pager);
		imageConfig = AppApplication.getInstance(this).getAddressBookDoc();
		appApplication = (AppApplication) getApplication();
		
		// Uses imageConfig from the line above for the user id.
		chatImageHelper = ChatImageHelper.getInstance(imageConfig.getUserId(),this);

		picName= getIntent().getStringExtra("picName");
		// A missing "friendUid" extra yields 0, which is still passed to LoadMsgImagesTask.
		int friendId = getIntent().getIntExtra("friendUid",0);
		LogUtils.log("ShowMsgImageActivity", "picName "+picName+" friendUid " + friendId);
		
		// Cast to HackyViewPager, so the layout's viewpager view must be of that type.
		viewPager = (HackyViewPager) findViewById(R.id.viewpager);
		
		pageControl = (PageControlView) findViewById(R.id.page_control);

		// Starts as an empty list; onCreate adds no URLs and sets no adapter itself, and only
		// hands this activity and friendId to LoadMsgImagesTask.
		picUrls=new ArrayList();
		
		new LoadMsgImagesTask(this,friendId).execute();
		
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

	public void finish() {
		// Applies the exit transition on every close, including the back-key path, which therefore
		// sets it twice.
		super.finish();
		overridePendingTransition(0, 2130968595);
		
	}

	/**
	 * Copies the image at the pager's current item into "mirilia_feed_photos" and queues an
	 * upload request; needs picUrls loaded and imageCacheManager set.
	 */
	public void saveCurrentImage() {
		AppConfig.savingImage = true;
		
		// The index is the pager's current item, so picUrls must already hold at least that many
		// URLs.
		int index=viewPager.getCurrentItem();
		String curentImageUrl=(String) picUrls.get(index);
		
		imageCacheManager.a(curentImageUrl);
		
		int userid=StorageUtils.getUserInfo(this).getUid();
		
		UploadHelper uploadHelper = new UploadHelper(this);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String text  = sdf.format(new Date());
		String sourceImagePath = String.valueOf(StorageUtils.getImageName(userid));
		String bucketName = Integer.toString(userid);
		String dstObject = sourceImagePath +".jpg";
		// String.hashCode can be negative, so the saved name can start with "-", e.g. "-1234.jpg".
		int dstObjectHash=dstObject.hashCode();
		
		// the copy is named after the hash of the generated image name
		String savedName=dstObjectHash+".jpg";
		// The upload request is queued before the copy below is started.
		uploadHelper.add(new PhotoUploadRequest(bucketName, savedName, text));
		
									 
		File originDir = StorageUtils.getStorageDir(this,"mirilia_feed_photos");
		String originPath = com.a.a.c.a_2.a(curentImageUrl,f_2.a().e()).getAbsolutePath();
		
		LogUtils.log("ShowMsgImageActivity", "originPath is " + originPath+" dir.getAbsolutePath() "+originDir.getAbsolutePath()+" savedName is "+savedName+"\n imageUri:"+curentImageUrl);
        ImageSaveTask.save(originPath, originDir, savedName, saveHandler);
        
        // Runs as soon as ImageSaveTask.save returns, without waiting on saveHandler.
        StorageUtils.onImageSaved(ShowMsgImageActivity.this);
						
	}
	


}
