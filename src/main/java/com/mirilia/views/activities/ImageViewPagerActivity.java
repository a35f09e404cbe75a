/*
 * Full-screen pager over the image URLs passed in the "picUrlList" extra, opening at
 * "selectedIndex", with page dots that follow the selected page. A long press opens
 * ConfirmDialog2, and its toast_share_weixin button runs savePhoto. savePhoto finds the current
 * image in the ImageLoader disk cache and hands the copy to FileCopier.copyFileAsync along with
 * handler. Handler message 1 records the photo in the database, scans it into the media store and
 * toasts its path; message 2 toasts a failure. AppConfig.isSavingPhoto is set when saving starts
 * and cleared on any handler message.
 */
package com.mirilia.views.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.feed.PicInfo;
import com.mirilia.provider.PicInfoDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FileCopier;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.adapters.ImagePagerAdapter;
import com.mirilia.views.adapters.OnImageLongPressListener;
import com.mirilia.views.custom_views.ConfirmDialog2;
import com.mirilia.views.custom_views.HackyViewPager;
import com.mirilia.views.custom_views.PageControlView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewPagerActivity extends BaseImageLoadActivity implements
		ViewPager.OnPageChangeListener, OnImageLongPressListener {

	private AddressBookDoc addressBook = null;
	private ViewPager viewPager;
	private ArrayList<String> picUrls = null;
	private ImagePagerAdapter pagerAdapter;
	protected PageControlView pageControl;
	/**
	 * Starting page from the intent, 0 when the extra is absent.
	 */
	protected int selectedIndex = 0;
	protected AppApplication application;

	ConfirmDialog2 optionsDialog;

	/**
	 * Set by savePhoto and written to the database only when handler receives message 1. After a
	 * failure it stays set until the next savePhoto replaces it.
	 */
	private PicInfo pendingPicInfo = null;

	/**
	 * The saving flag is cleared for every message, before the code is checked, so even unknown
	 * codes end the save.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AppConfig.isSavingPhoto = false;
			String toastMsg = null;
			switch (msg.what) {
			case 1:
				if (pendingPicInfo != null) {
					new PicInfoDBService(ImageViewPagerActivity.this).savePicInfo(pendingPicInfo);
					pendingPicInfo = null;
				}
				// msg.obj is used as the saved file's path, both for the media scan and in the
				// toast text.
				AppUtils.scanMedia(ImageViewPagerActivity.this, (String) msg.obj);
				// The y offset equals the bottom menu height, so the toast sits above that menu.
				int height = (int) getResources()
						.getDimension(R.dimen.toast_bottom_menu_height);
				toastMsg = getString(R.string.tip_msg_copy_success) + msg.obj;
				AppUtils.showCustomToast(ImageViewPagerActivity.this, toastMsg,
						Gravity.BOTTOM, 0, height);
				break;
			case 2:
				int height2 = (int) getResources()
						.getDimension(R.dimen.toast_bottom_menu_height);
				toastMsg = getString(R.string.tip_msg_copy_fail);
				AppUtils.showCustomToast(ImageViewPagerActivity.this, toastMsg,
						Gravity.BOTTOM, 0, height2);
				break;
			}
		}
	};

	/**
	 * Guards the cast in onSaveInstanceState, so the lock state is saved only when the pager
	 * really is a HackyViewPager.
	 */
	private boolean isHackyPager() {
		return viewPager != null
				&& viewPager instanceof HackyViewPager;
	}

	@Override
	public void onLongPress() {
		// The dialog is built on the first long press and reused after that.
		if (optionsDialog == null) {
			optionsDialog = new ConfirmDialog2(this, dialogClickListener);
		}
		optionsDialog.show();
	}

	private View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// toast_share_weixin saves the current photo and tv_toast_share_cancel only closes the
			// dialog; any other id is ignored and the dialog stays open.
			case R.id.toast_share_weixin:
				savePhoto();
				optionsDialog.dismiss();
				break;
			case R.id.tv_toast_share_cancel:
				optionsDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		addressBook = AppApplication.getInstance(this).getAddressBookDoc();
		application = (AppApplication) this.getApplication();

		picUrls = getIntent().getStringArrayListExtra("picUrlList");
		selectedIndex = this.getIntent().getIntExtra("selectedIndex", 0);
		long feedId = this.getIntent().getLongExtra("feedId", 0);
		// Started on every creation with the contact uid and the "feedId" extra, which is 0 when
		// absent.
		new ReadFeedThread(this, addressBook.getContactUid(), feedId).start();

		// The cast requires the layout's view_pager to be a HackyViewPager; otherwise onCreate
		// throws ClassCastException.
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		pageControl = (PageControlView) findViewById(R.id.pageControl);
		pageControl.setPageCount(picUrls.size());
		// The dots start at 0. The listener is attached before setCurrentItem, so moving to a
		// different selectedIndex updates the dots through onPageSelected.
		pageControl.updateDots(0);

		pagerAdapter = new ImagePagerAdapter(this, picUrls, addressBook);
		pagerAdapter.setOnImageLongPressListener(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(selectedIndex);

		// Restores the pager's lock state saved by onSaveInstanceState; it defaults to unlocked.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
			((HackyViewPager) viewPager).setLocked(isLocked);
		}

		AppLog.info("ImageViewPagerActivity", "onCreate picUrlList " + picUrls);
	}

	@Override
	public void onPageSelected(int position) {
		pageControl.updateDots(position);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	protected void onDestroy() {
		// Each shown URL is removed from the memory cache before super.onDestroy. The disk cache,
		// which savePhoto reads, is left untouched.
		if (picUrls != null && picUrls.size() > 0) {
			for (int i = 0; i < picUrls.size(); i++) {
				MemoryCacheUtils.removeFromCache(picUrls.get(i), imageLoader.getMemoryCache());
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key closes the pager with the down_out animation;
		// auto-repeated key events go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(0, R.anim.down_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (isHackyPager()) {
			outState.putBoolean("isLocked",
					((HackyViewPager) viewPager).isLocked());
		}
		super.onSaveInstanceState(outState);
	}

	// 保存图片
	public void savePhoto() {
		// Set before any work so that other code can see a save in progress; handler clears it
		// whether the save succeeds or fails.
		AppConfig.isSavingPhoto = true;
		int currentScreen = viewPager.getCurrentItem();
		AppLog.info("ImageViewPagerActivity", "currentScreen " + currentScreen);
		// The URL is that of the page currently shown, for example page 2 gives picUrls.get(2).
		String imageThumbUrl = picUrls.get(currentScreen);

		int dsid = AppUtils.loadAccount(this).getDsid();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String time = dateFormat.format(date); // 当前日期
		// The file name is the hash of a per-account unique name plus ".jpg": a hash of 123456
		// gives "123456.jpg", and a negative hash keeps its minus sign. The date stored with it
		// has the form yyyy-MM-dd.
		String uniqueName = AppUtils.generateUniqueName(dsid) + ".jpg";
		String savedName = uniqueName.hashCode() + ".jpg";
		PicInfo entity = new PicInfo(String.valueOf(dsid), savedName, time);
		// The database record is written once the copy succeeds (handler, message 1).
		pendingPicInfo = entity;
		File dir = AppUtils.getAccountFileDir(this, "mirilia_feed_photos");
		File cachedFile = DiskCacheUtils.findInCache(imageThumbUrl,
				ImageLoader.getInstance().getDiskCache());
		// Only an image already in the disk cache can be saved. Otherwise message 2 reports
		// failure at once, and the flag is cleared there too.
		if (cachedFile == null) {
			handler.sendEmptyMessage(2);
			return;
		}
		String originPath = cachedFile.getAbsolutePath();
		AppLog.info("ImageViewPagerActivity", "originPath is " + originPath
				+ " dir.getAbsolutePath() " + dir.getAbsolutePath()
				+ " savedName is " + savedName);
		// The copy runs asynchronously, so savePhoto returns before the file exists and the result
		// arrives through handler.
		FileCopier.copyFileAsync(originPath, dir, savedName, handler);
	}
}
