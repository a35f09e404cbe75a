/*
 * Shows a feed's pictures as a swipeable, zoomable gallery and lets the user save the current
 * picture to an account folder. onCreate reads parallel full-size and thumbnail URL lists from the
 * intent, setupGallery adds one placeholder page per URL, and loadImage fills a page when it is
 * first shown or when a swipe settles on it. While the full image loads, a disk-cached thumbnail
 * sits under a progress bar. A long press opens a menu whose save action copies the disk-cached
 * full image asynchronously, and the handler then stores the prepared PicInfo record and reports
 * the result.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.feed.PicInfo;
import com.mirilia.provider.PicInfoDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FileCopier;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.custom_views.ConfirmDialog2;
import com.mirilia.views.custom_views.PageControlView;
import com.mirilia.views.custom_views.gallery.lib.ImageViewTouch;
import com.mirilia.views.custom_views.gallery.lib.LongPressListener;
import com.mirilia.views.custom_views.gallery.lib.OnCloseRequestListener;
import com.mirilia.views.custom_views.gallery.lib.OnItemPositionListener;
import com.mirilia.views.custom_views.gallery.lib.OnPageChangeListener;
import com.mirilia.views.custom_views.gallery.lib.OnPageScrollListener;
import com.mirilia.views.custom_views.gallery.lib.ViewSwitcher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * An activity designed to display one or multiple feed images in a gallery.
 * Images support zoom gestures.
 */
public class ShowFeedImageActivity extends BaseImageLoadActivity {
	
	protected PageControlView pageControl;
	protected ViewSwitcher viewSwitcher;
	protected AppApplication app;
	
	/**
	 * Md5FileNameGenerator created at the end of onCreate; saveCurrentImage calls it with the
	 * current URL.
	 */
	private com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator imageCache;
	private ImageLoader imageLoader2 = ImageLoader.getInstance();
	ConfirmDialog2 menuDialog; // 二级菜单对话框

	/**
	 * Full-size and thumbnail URLs from the intent; loadImage reads both at the same index, so the
	 * thumbnail list must be at least as long as the full-size one.
	 */
	private ArrayList<String> picUrls = null;
	private ArrayList<String> smallPicUrls = null;
	/**
	 * First page shown; read from the "selectedIndex" extra, defaulting to 0, and it must be a
	 * valid index into picUrls.
	 */
	protected int selectedIndex = 0;
	
	private AddressBookDoc addressBookDoc = null;
	
	/**
	 * Built by saveCurrentImage before the copy starts; the handler saves it on a message with
	 * what 1 and then clears it, so a further success message does not store it twice.
	 */
	private PicInfo pendingPicInfo = null;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration myConfig){
		//treat an undefined orientation as portrait
		 if(myConfig.orientation == Configuration.ORIENTATION_UNDEFINED)
			 myConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
		 super.onConfigurationChanged(myConfig);
		
	}

	/**
	 * Receives the messages of the copy that saveCurrentImage hands this handler to. Any message
	 * clears AppConfig.flagX, which saveCurrentImage sets. On what 1, msg.obj is taken as the
	 * saved file path, passed to the media scanner and appended to the toast; what 2 shows the
	 * download error toast; other values only clear the flag.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AppConfig.flagX = false;
			switch (msg.what) {
				case 1:
					if (pendingPicInfo != null) {
						new PicInfoDBService(ShowFeedImageActivity.this).savePicInfo(pendingPicInfo);
						pendingPicInfo = null;
					}
					AppUtils.scanMedia(ShowFeedImageActivity.this, (String) msg.obj);
					// default_distance_X5 serves as the toast's vertical offset from the bottom
					// edge.
					int statusbarHeight = (int) getResources().getDimension(
							R.dimen.default_distance_X5);
					String showInfo = getString(R.string.photo_has_saved)	+ msg.obj;
					AppUtils.showCustomToast(ShowFeedImageActivity.this, showInfo , Gravity.BOTTOM, 0, statusbarHeight);
					break;
				case 2:
					statusbarHeight = (int) getResources().getDimension(
							R.dimen.default_distance_X5);
					AppUtils.showCustomToast(ShowFeedImageActivity.this, getString(R.string.share_image_download_error), Gravity.BOTTOM,0, statusbarHeight);
					break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.photo_viewer);

		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		app = (AppApplication) getApplication();
		picUrls = getIntent().getStringArrayListExtra("picUrlList");
		smallPicUrls = getIntent().getStringArrayListExtra("small_picUrlList");
		selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
		final long feedId = getIntent().getLongExtra("feedId", 0);
		// The feed read thread runs in the background with the contact uid and the feed id, which
		// is 0 when the extra is missing.
		new FeedReadThread(this, addressBookDoc.getContactUid(), feedId).start();


		AppLog.info("ShowFeedImageActivity", "picUrlList is " + picUrls.toString() + " and selectedIndex is " + selectedIndex);
		
		// setupGallery must run before setPage and loadImage, because loadImage looks up the child
		// view at the selected index, which exists only after one placeholder per URL has been
		// added.
		viewSwitcher = (ViewSwitcher) findViewById(R.id.feeds_pic_viewFlipper);
		setupGallery();
		pageControl = (PageControlView) findViewById(R.id.pic_dot);

		viewSwitcher.setPage(selectedIndex);
		loadImage(selectedIndex);
		pageControl.setPageCount(picUrls.size());
		pageControl.updateDots(selectedIndex);
		
		imageCache = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
	}
	
	@Override
	protected void onDestroy() {
		// Calls MemoryCacheUtils.removeFromCache once for each full-size URL; there are no calls when the list is null or
		// empty.
		if (picUrls != null && picUrls.size() > 0) {
			for (int i = 0; i < picUrls.size(); i++) {
				com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(picUrls.get(i), imageLoader2.getMemoryCache());
			}
		}
		super.onDestroy();
	}

	private void addPlaceholderView(int position) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added at the given position, so child i of the switcher is
		// the page for picUrls index i.
		final View layout = inflater.inflate(R.layout.view_switcher_item, null);
		viewSwitcher.addView(layout, position);
	}

	final void loadImage(final int page) {
		View v = viewSwitcher.getChildAt(page);

		final ProgressBar mProgress = (ProgressBar) v.findViewById(R.id.progressBar);
		final ImageViewTouch imageView = (ImageViewTouch) v.findViewById(R.id.imageview);
		final ImageView placeholderView = (ImageView) v.findViewById(R.id.placeholder_image);

		// Placeholder and spinner are forced visible only while the image view has no drawable, so
		// revisiting an already loaded page does not flash them.
		if (imageView.getDrawable() == null) {
			placeholderView.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
		}

		final String url = picUrls.get(page);
		AppLog.info("ZoomGallery", "url " + url);
		// The thumbnail is displayed only if it is already in the disk cache, so no network
		// request is made for it; otherwise the placeholder is left as inflated.
		File file = ImageLoader.getInstance().getDiskCache().get(smallPicUrls.get(page));
		if (file != null && file.exists()) {
			imageLoader2.displayImage(smallPicUrls.get(page), placeholderView, addressBookDoc.plainOptions);
		}
		imageLoader2.displayImage(url, imageView, addressBookDoc.plainOptions,
				new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mProgress.setVisibility(View.VISIBLE);
						placeholderView.setVisibility(View.VISIBLE);
						AppLog.info("ZoomGallery", "onLoadingStarted");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mProgress.setVisibility(View.GONE);
						// INVISIBLE rather than GONE, so the placeholder keeps its space in the
						// layout.
						placeholderView.setVisibility(View.INVISIBLE);
						AppLog.info("ZoomGallery", "onLoadingComplete ");

						if (loadedImage != null) {
							imageView.setBitmapAndReset(loadedImage, 0, true);
							imageView.setClickable(true); // when it is loaded
							// we enable click
							// event also
							AppLog.info("ZoomGallery", "loadedImage !=  null ");
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason loadError) {
						switch (loadError.getType()) {
							case DECODING_ERROR:
								break;
							case IO_ERROR:
								break;
							case NETWORK_DENIED:
								break;
							case OUT_OF_MEMORY:
								break;
							case UNKNOWN:
								break;
						}
						// For every failure reason the spinner stops, the placeholder stays
						// visible and a toast is shown.
						mProgress.setVisibility(View.GONE);
						placeholderView.setVisibility(View.VISIBLE);
						int statusbarHeight = (int) getResources().getDimension(R.dimen.default_distance_X5);
						AppUtils.showCustomToast(ShowFeedImageActivity.this, getString(R.string.failing_to_load_picture), Gravity.BOTTOM,0, statusbarHeight);
						
						AppLog.info("ZoomGallery", "onLoadingFailed");
					}

				});

	}

	private void setupGallery() {
		// Dots follow the page as soon as it changes, but the image is loaded only once the page
		// settles, so swiping quickly past pages does not start loads for them.
		viewSwitcher.setPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageChanged(int newPage) {
				pageControl.updateDots(newPage);
			}
		});
		viewSwitcher.setPageSettledListener(new OnItemPositionListener() {
			@Override
			public void onPageSettled(int page) {
				loadImage(page);
			}
		});
		viewSwitcher.setPageTouchListener(new OnPageScrollListener() {
			@Override
			public void onScrollStateChanged(int state) {
			}
		});
		viewSwitcher.setLongPressListener(new LongPressListener() {
			@Override
			public void onLongPress() {
				showMenu();
			}
		});
		viewSwitcher.setTapListener(new OnCloseRequestListener() {
			@Override
			public void onCloseRequested() {
				exitWithTransition();
			}
		});
		// One placeholder per full-size URL; an empty list leaves the switcher with no pages.
		for (int i = 0; i < picUrls.size(); i++)
			addPlaceholderView(i);
	}

	
	private View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both items close the dialog; save_pic first starts the save, whose result arrives
			// later through handler.
			switch (v.getId()) {
				case R.id.save_pic:
					saveCurrentImage();
					menuDialog.dismiss();
					break;

				case R.id.root_tv:
					menuDialog.dismiss();
					break;
			}
		}
	};

	//save current picture where is touching
	public void saveCurrentImage(){
		
		AppConfig.flagX = true;
		// Saves the page the switcher currently shows, not selectedIndex, which only holds the
		// starting page.
		final int currentIndex = viewSwitcher.getCurrentPage();
		String imgUrl = picUrls.get(currentIndex);
		this.imageCache.generate(imgUrl);

		int accountId = AppUtils.loadAccount(this).getId();
		PicInfoDBService service = new PicInfoDBService(this);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String nowTime = format.format(new Date());
		String savedName = AppUtils.generateUniqueName(accountId);
		savedName += ".jpg";
		// The generated name plus ".jpg" is reduced to its String hashCode, which can be negative,
		// so a name may look like "-1234567.jpg"; equal generated names give the same file name.
		savedName = savedName.hashCode() + ".jpg";
		// The record is prepared before any copy and is stored only once the copy succeeds. Its date
		// has day precision only.
		pendingPicInfo = new PicInfo(String.valueOf(accountId), savedName, nowTime);
		
		File dirFile = AppUtils.getAccountFileDir(this, "mirilia_feed_photos");
		File originFile = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiskCache());
		
		// The copy source is the full image's disk cache file; if it is not in the cache, only the
		// error toast is shown and no copy starts.
		if (originFile != null) {
			String originPath = originFile.getAbsolutePath();
			AppLog.info("ShowFeedImageActivity", "originPath is " + originPath + " dir.getAbsolutePath() "+ dirFile.getAbsolutePath() + " savedName is "+ savedName + "\n imageUri:"+imgUrl);
			FileCopier.copyFileAsync(originPath, dirFile, savedName, handler);
			
		} else {
			int statusbarHeight = (int) getResources().getDimension(R.dimen.default_distance_X5);
			AppUtils.showCustomToast(ShowFeedImageActivity.this, getString(R.string.share_image_download_error), Gravity.BOTTOM,0, statusbarHeight);
		}
		
	}

	public void showMenu() {
		// Created on the first long press and reused afterwards.
		if (menuDialog == null) {
			menuDialog = new ConfirmDialog2(this, menuClickListener);
		}
		menuDialog.show();
	}

	public void exitWithTransition(){
		finish();
		overridePendingTransition(0, R.anim.photo_ex);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 添加返回键关闭按钮
		// Only the first key-down of a back press closes; auto-repeat events from a held key go to
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(0, R.anim.photo_ex);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {// 添加结束时滑动效果
		// Back key, tap and exitWithTransition all end here, so the exit animation and the refresh
		// flag are applied on every close.
		super.finish();
		overridePendingTransition(0, R.anim.photo_ex);
		//set a flag that we need refresh list
		AppApplication.FEED_LIST_REFRESH_FLAG = 0;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired between onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
		
}
