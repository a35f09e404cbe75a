/*
 * Base for full-screen image galleries. Subclasses fill imagePaths and selectedIndex in initData
 * and can override onSingleTap for the save action in the menu. onCreate also stores the screen
 * size in static fields that MyImageView reads for fitting and centring, so they stay zero until
 * one of these activities is created. Each onResume builds a fresh adapter from imagePaths,
 * restores the selection and syncs the page dots. messageHandler turns save results into toasts.
 */
package com.mirilia.views.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.adapters.ImageGalleryAdapter;
import com.mirilia.views.custom_views.ConfirmDialog2;
import com.mirilia.views.custom_views.PageControlView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @file ShowImageBaseActivity.java
 * @content 大图查看的抽象类
 */
public abstract class ShowImageBaseActivity extends MangerActivity {
    /**
     * 屏幕宽度、高度
     */
    public static int screenWidth, screenHeight;
    /**
     * 画廊控件
     */
    protected MyGallery gallery;
    /**
     * 图片适配器
     */
    protected ImageGalleryAdapter adapter;
    protected PageControlView pageControl;
    protected AppApplication app;
    /**
     * 初始化的Index
     */
    protected int initialIndex = 0;
    /**
     * 选中的Index
     */
    protected int selectedIndex = 0;
    /**
     * Called before gallery and pageControl are looked up, so implementations can only prepare
     * data here.
     */
    public abstract void initData() ;
    /**
     * Overrides that attach more to the gallery rely on gallery already being set, which onCreate
     * does just before calling this.
     */
    protected void bindGallery(){
        gallery.setActivity(this);
    }
    protected Handler messageHandler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            super.handleMessage(msg);
            // Every message clears AppConfig.flagX before its code is checked.
            AppConfig.flagX = false;
            // The toasts sit at the bottom, lifted by the px90 dimension.
            int yOffset = (int) getResources().getDimension(R.dimen.px90);
            switch (msg.what) {
                case 1:
                    // Code 1 appends msg.obj to the success text through string conversion, so a
                    // null obj prints as "null". Code 2 shows the failure text, and other codes
                    // show nothing.
                    String result = getString(R.string.msg_save_success) + msg.obj;
                    AppUtils.showCustomToast(
                            ShowImageBaseActivity.this, result, Gravity.BOTTOM, 0, yOffset
                    );
                    break;
                case 2:
                    AppUtils.showCustomToast(
                            ShowImageBaseActivity.this, getString(R.string.msg_save_fail), Gravity.BOTTOM, 0, yOffset
                    );
                    break;
            }

        };
    };
    /**
     * 存放图片的URL
     */
    protected List<String> imagePaths = new ArrayList<String>();
    /**
     * clickListener dismisses this without a null check, so it must exist before either menu
     * button can be tapped.
     */
    ConfirmDialog2 menuDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showpic);
        app=(AppApplication)getApplication();
        initData();        
        gallery = (MyGallery) findViewById(R.id.image_show_gallery);
        bindGallery();
        //去除滑动横竖边缘              
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        // Written here, before the gallery fills, so MyImageView can read the sizes when its
        // bitmaps are set.
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();

        gallery.setOnItemSelectedListener(new ShowImageSelectListener(this));
        gallery.setOnItemLongClickListener(new ShowImageLongClickListener(this));
        pageControl = (PageControlView) findViewById(
                R.id.pageControlView);

    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.save_picture_area:
                    // The save action runs first and the menu closes afterwards.
                    onSingleTap();
                    menuDialog.dismiss();
                    break;
                case R.id.cancel_select_picture:
                    menuDialog.dismiss();
                    break;
            }

        }
    };
    //点击保存区域时执行的内容，由子类来决定
    public void onSingleTap() {

    }
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The first back press resets the feed refresh flag, and default back handling still
            // follows.
            AppApplication.FEED_LIST_REFRESH_FLAG = 0;
        }
        return super.onKeyDown(keyCode, event);
    };
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new adapter is built on every resume, so changes made to imagePaths while paused show
        // up.
        adapter = new ImageGalleryAdapter(this, imagePaths, 0);
        gallery.setAdapter(adapter);
        gallery.setSelection(selectedIndex);
        // The dot count follows the adapter's count, and the dot for selectedIndex is highlighted.
        pageControl.setPageCount(adapter.getCount());
        AppLog.info("PageControlView", "selectedIndex is  " + selectedIndex);
        pageControl.updateDots(selectedIndex);
    }
}
