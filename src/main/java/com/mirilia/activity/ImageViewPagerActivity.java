/*
 * Shows full-screen images from the "picUrlList" extra in a pager, starting at "selectedIndex".
 * Page-control dots follow the selected page. The adapter's menu callback opens a reusable
 * ImageMenuDialog. saveCurrentImage records a LocalImage and copies the current image's cached
 * file into the photos directory, reporting through downloadHandler. The pager's lock flag is
 * saved and restored across recreation.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.a.a.b.f_2;
import com.mirilia.Feed.Util.ImageFileUtil;
import com.mirilia.Feed.adapter.ImagePagerAdapter;
import com.mirilia.Feed.adapter.OnImageMenuListener;
import com.mirilia.common.HackyViewPager;
import com.mirilia.common.ImageMenuDialog;
import com.mirilia.common.PageControlView;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.helper.LocalImageHelper;
import com.mirilia.common.model.LocalImage;
import com.mirilia.common.utils.CommonUtils;
import com.mirilia.common.utils.LogUtil;
import com.mirilia.common.utils.cache.CacheStore;
import com.mirilia.core.common.util.AppGlobals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewPagerActivity extends BaseActivity3 implements
        ViewPager.OnPageChangeListener, OnImageMenuListener
{
    protected AppApplication app;

    private ViewPager viewPager = null;
    private ImagePagerAdapter pagerAdapter = null;
    protected PageControlView pageControl;
    private CacheStore cacheManager = null;
    /**
     * Taken from the intent; onCreate calls size() on it, so the extra must be present.
     */
    private ArrayList picUrls = null;
    protected int selectedIndex = 0;

    /**
     * Gets message 2 when no cached file exists, and is also passed to ImageFileUtil.saveImage.
     */
    protected Handler downloadHandler = new ImageDownloadHandler(this);

    private View.OnClickListener menuClickListener = new ImageMenuClickListener(this);

    ImageMenuDialog menuDialog;

    private boolean isLockable()
    {
        // True only once onCreate has assigned a HackyViewPager; onSaveInstanceState checks it
        // before casting.
        return viewPager != null && viewPager instanceof HackyViewPager;
    }

    @Override
    public void showShareMenu()
    {
        // The dialog is built on first use and reused for later requests.
        if (menuDialog == null)
        {
            menuDialog = new ImageMenuDialog(this,
                    menuClickListener);
        }
        menuDialog.show();

    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {

    }

    @Override
    public void onPageSelected(int i)
    {
        // Keeps the dots in step with the page that is selected.
        pageControl.updateIndicators(i);
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {

    }

    public void saveCurrentImage()
    {
        // The global flag is set before anything else, even when the save stops early at the
        // missing-cache check.
        AppGlobals.saveImageRequested = true;

        int currentScreen = viewPager.getCurrentItem();
        LogUtil.debug("ImageViewPagerActivity", "currentScreen " + currentScreen);
        // The pager's item index matches picUrls because the adapter is built from the same list.
        String url = (String) picUrls.get(currentScreen);
        int currentPid = CommonUtils.getAccount(this).getPid();

        LocalImageHelper imageRep = new LocalImageHelper(ImageViewPagerActivity.this);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // saveTime has day precision only.
        String saveTime = df.format(new Date());
        // The name depends on the account id and the image url: it is the decimal hashCode of
        // the id string and url plus ".jpg", followed by ".jpg" again. Each different image
        // gets its own name. The hash may be negative, which gives a leading '-'.
        String imageName = new StringBuilder(String.valueOf(new StringBuilder(
                String.valueOf(CommonUtils.idToString(currentPid)) + url)
                .append(".jpg").toString().hashCode()))
                .append(".jpg").toString();

        // 设置数据存储实体类的属性信息
        LocalImage localImage = new LocalImage(String
                .valueOf(currentPid), imageName, saveTime);

        // The record is stored before the cached file is checked, so it stays even when the copy
        // is skipped.
        imageRep.save(localImage);

        // 获取原图的cache路径
        File dir = CommonUtils.getStorageDir(this, "mirilia_feed_photos");
        File cachedFile = com.a.a.c.a_2.a(url, f_2.a().e());
        // With no cached file, message 2 goes to downloadHandler and nothing is copied.
        if (cachedFile == null)
        {
            downloadHandler.sendEmptyMessage(2);
            return;
        }
        String originPath = cachedFile.getAbsolutePath();

        LogUtil.debug("ImageViewPagerActivity", "originPath is " + originPath + " dir.getAbsolutePath() " + dir.getAbsolutePath() + " savedName is " + imageName);
        
        // Copies the cached original into the photos directory under the hash-based name.
        ImageFileUtil.saveImage(originPath, dir,
                imageName, downloadHandler);

        CommonUtils.notifyImageSaved(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_viewpager);

        cacheManager = AppApplication.getInstance(this)
                .getDataStore();

        app = (AppApplication) getApplication();

        // 获取显示的图片的最终下载链接列表，选择的图片所在位置
        picUrls = getIntent().getStringArrayListExtra("picUrlList");
        // Defaults to the first image when the extra is absent.
        selectedIndex = getIntent().getIntExtra("selectedIndex", 0);

        // feedId defaults to 0 and is passed with the cache database to ImageCacheTask.
        long feedId = getIntent().getLongExtra("feedId", 0);

        new ImageCacheTask(this, cacheManager.getDatabase(),feedId)
                .start();

        // 加载图片轮播组件
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        pageControl = (PageControlView) findViewById(R.id.pageCtrl);
        pageControl.setCount(picUrls.size());
        // The dots start at 0. Because the listener is set before setCurrentItem, a nonzero
        // selectedIndex fires onPageSelected and moves them. For index 0 they are already correct.
        pageControl.updateIndicators(0);

        pagerAdapter = new ImagePagerAdapter(this, picUrls, cacheManager);
        pagerAdapter.setOnImageMenuListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(selectedIndex);

        if (savedInstanceState != null)
        {
            // The lock state comes back from a saved instance, defaulting to unlocked.
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            ((HackyViewPager) viewPager).setLocked(isLocked);
        }

        LogUtil.debug("ImageViewPagerActivity", "onCreate picUrlList " + picUrls);
    }

    @Override
    protected void onDestroy()
    {
        if (picUrls != null && picUrls.size() > 0)
        {
            // Each shown url is passed with imageLoader.c() to com.a.a.c.f.a before the base class
            // is destroyed; this is skipped when the list is null or empty.
            for (int i = 0; i < picUrls.size(); i++)
                com.a.a.c.f.a((String) picUrls.get(i),
                        imageLoader.c());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Only the first back event is handled; held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            finish();
            // There is no enter animation, and no_anim2 is used for the closing screen.
            overridePendingTransition(0, R.anim.no_anim2);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        if (isLockable()) {
            // The flag is saved only for a HackyViewPager and is read back in onCreate with a
            // default of false.
            outState.putBoolean("isLocked", ((HackyViewPager) viewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

}
