/*
 * Full-screen pager over a conversation's message images, opened at the picture named by the
 * picName extra. ShowMsgImageLoadTask is started with the friendUid extra, and listHandler takes
 * the path list to build the ImagePagerAdapter and the page dots. A long press opens a menu whose
 * save action copies the current image from the image loader's disk cache into the account photo
 * folder. saveHandler reports the result and, on success, stores the PicInfo held in pendingInfo.
 * On destroy the shown images are evicted from the loader's memory cache.
 */
package com.mirilia.views.activities.message;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.PicInfo;
import com.mirilia.provider.MessageDao;
import com.mirilia.provider.PicInfoDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FileCopier;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters.ImagePagerAdapter;
import com.mirilia.views.adapters.OnImageLongPressListener;
import com.mirilia.views.custom_views.ConfirmDialog2;
import com.mirilia.views.custom_views.HackyViewPager;
import com.mirilia.views.custom_views.PageControlView;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowMsgImageActivity extends BaseImageLoadActivity implements ViewPager.OnPageChangeListener, OnImageLongPressListener {
    ViewPager viewPager;
    protected PageControlView pageControl;
    ImagePagerAdapter pagerAdapter;
    String picName;
    FileNameGenerator imageCache;
    protected com.mirilia.application.AppApplication app;
    MessageDao messageProvider;
    private ImageLoader imageLoader3 = ImageLoader.getInstance();
    ArrayList<String> imagePaths = null;
    /**
     * Index of picName in imagePaths. The value -1 means nothing is located yet, and the pager is
     * built only once it is not -1.
     */
    protected int currentIndex = -1;
    AddressBookDoc userDoc = null;
    private final int initialValue = 0;
    ConfirmDialog2 menuDialog;
    // Record for the copy in progress, written once the copy reports success.
    private PicInfo pendingInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pictures);
        userDoc = AppApplication.getInstance(this).getAddressBookDoc();
        app = (com.mirilia.application.AppApplication)getApplication();
        messageProvider = MessageDao.getInstance(userDoc.getContactUid(), this);
        picName = getIntent().getStringExtra("picName");
        // Defaults to 0 when the extra is absent.
        int friendUid = getIntent().getIntExtra("friendUid", 0);
        AppLog.info("ShowMsgImageActivity", "picName " + picName + " friendUid " + friendUid);
        viewPager = (HackyViewPager)findViewById(R.id.cPager);
        pageControl = (PageControlView)findViewById(R.id.pageControl);
        imagePaths = new ArrayList<String>();
        new ShowMsgImageLoadTask(this, friendUid).execute();
    }

    protected Handler listHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj must be an ArrayList<String> of image paths, or the cast fails.
                    imagePaths = (ArrayList<String>)msg.obj;
                    if (!AppUtils.isCollectionEmpty(imagePaths)) {
                        // Counts up from -1 until the match, so paths [a, b, c] with picName b
                        // give index 1. With no match it ends on the last index, and an empty list
                        // leaves it at -1.
                        for (int i = 0; i < imagePaths.size(); i++) {
                            currentIndex ++;
                            if (imagePaths.get(i).equals(picName)) {
                                break;
                            }
                        }
                    }
                    // An empty list shows nothing. imageCache is also created only here, and
                    // saveImage relies on it.
                    if (-1 != currentIndex) {
                        pagerAdapter = new ImagePagerAdapter(ShowMsgImageActivity.this, imagePaths, userDoc);
                        pagerAdapter.setOnImageLongPressListener(ShowMsgImageActivity.this);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentIndex);
                        viewPager.setOnPageChangeListener(ShowMsgImageActivity.this);
                        pageControl.setPageCount(imagePaths.size());
                        pageControl.updateDots(currentIndex);
                        imageCache = new Md5FileNameGenerator();
                    }
                    break;
            }
        }
    };

    protected Handler saveHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any result clears the flag that saveImage set.
            AppConfig.flagX = false;
            int offset = (int)getResources().getDimension(R.dimen.w80_5);
            switch (msg.what) {
                // what 1 carries the saved path in msg.obj. The pending record is written once and
                // then cleared, so a later message cannot save it twice.
                case 1:
                    if (pendingInfo != null) {
                        new PicInfoDBService(ShowMsgImageActivity.this).savePicInfo(pendingInfo);
                        pendingInfo = null;
                    }
                    AppUtils.scanMedia(ShowMsgImageActivity.this, (String) msg.obj);
                    String path = getString(R.string.save_picture_success) + msg.obj;
                    AppUtils.showCustomToast(ShowMsgImageActivity.this, path, Gravity.BOTTOM, 0, offset);
                    break;
                // what 2 is the failure case, which saveImage also sends directly when the image
                // is not in the disk cache.
                case 2:
                    AppUtils.showCustomToast(ShowMsgImageActivity.this, getString(R.string.save_picture_failure), Gravity.BOTTOM, 0, offset);
                    break;
            }
        }
    };

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok: // the menu dialog's save button
                    // Save runs first, then the dialog closes; the copy itself finishes later
                    // through saveHandler.
                    saveImage();
                    menuDialog.dismiss();
                    break;
                case R.id.btn_cancel_dialog:
                    menuDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onLongPress() {
        // Created once and reused for later long presses.
        if (menuDialog == null) {
            menuDialog = new ConfirmDialog2(this, menuClickListener);
        }
        menuDialog.show();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the dots in step with the swiped page.
        pageControl.updateDots(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void saveImage() {
        AppConfig.flagX = true;
        int c = viewPager.getCurrentItem();
        // The pager's current page indexes imagePaths, the list the adapter was built from.
        final String imageUri = imagePaths.get(c);
        imageCache.generate(imageUri);
        int id = AppUtils.loadAccount(this).getUid();
        PicInfoDBService db = new PicInfoDBService(this);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String name = AppUtils.generateUniqueName(id) + ".jpg";
        // The name is replaced by its own hashCode, which can be negative, so names such as
        // -123.jpg are possible.
        name = name.hashCode() + ".jpg";
        PicInfo info = new PicInfo(String.valueOf(id), name, date);
        // Kept until the copy reports back; saveHandler stores it on success.
        pendingInfo = info;
        File dir = AppUtils.getAccountFileDir(this, "mirilia_feed_photos");
        File cachedFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
        // Only disk-cached images can be saved. Without a cached file the record is dropped and
        // failure is reported at once.
        if (cachedFile == null) {
            pendingInfo = null;
            saveHandler.sendEmptyMessage(2);
            return;
        }
        final String originPath = cachedFile.getAbsolutePath();
        AppLog.info("ShowMsgImageActivity", "originPath is " + originPath + " dir.getAbsolutePath() " + dir.getAbsolutePath() + " savedName is " + name + "\n imageUri:" + imageUri);
        // The copy runs asynchronously and is handed saveHandler for its result.
        FileCopier.copyFileAsync(originPath, dir, name, saveHandler);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the back-key path, ends with the scale-fade animation.
        overridePendingTransition(0, R.anim.scale_fade_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 方向未定义时按竖屏处理
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED)
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        int i = 0;
        // Frees the memory cache entry for each viewed path before the activity is destroyed.
        if (imagePaths != null && imagePaths.size() > 0) {
            for (i = 0; i < imagePaths.size(); i++) {
                MemoryCacheUtils.removeFromCache(imagePaths.get(i), imageLoader3.getMemoryCache());
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean prevent;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event finishes the activity and is consumed; repeats from a
                // held key go to the default handling.
                if (event.getRepeatCount() == 0) {
                    prevent = true;
                    finish();
                    overridePendingTransition(0, R.anim.scale_fade_out);
                } else {
                    prevent = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                prevent = super.onKeyDown(keyCode, event);
                break;
        }
        return prevent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported in pairs to the analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
