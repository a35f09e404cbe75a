/*
 * Shows the first-run guide as a ViewPager with a fade page transformer and a row of indicator
 * images that follow the selected page. onCreate logs a load record, removes any stored Facebook
 * account from ShareSDK, registers a receiver for the Facebook-login exit action and sets up the
 * pager and indicators. The "isFirst" flag in the "mirilia_login" preferences picks the order of
 * guideImages and is cleared in onDestroy. The pager's adapter gets a loading-dialog callback, and
 * the back key exits the whole app.
 */
package com.mirilia.views.activities.login;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.mirilia.R;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.MangerFragmentActivity;
import com.mirilia.views.activities.manager.ActivityStack;
import com.mirilia.views.adapters.ProfilePagerAdapter;
import com.mirilia.views.custom_views.FadeTransformer;
import com.mirilia.views.custom_views.LoadingDialog;
import com.mirilia.views.fragments.LoadingView;

/**
 * FileName GuideActivity
 * Description 向导界面
 */
public class GuideActivity extends MangerFragmentActivity implements ViewPager.OnPageChangeListener {


    private ViewPager viewPager;
    private ProfilePagerAdapter guideAdapter;
    private int pageCount;
    private ImageView[] indicators;
    private ImageView logoView;
    /**
     * Index of the indicator that is currently disabled, which marks the selected page.
     */
    private int currentPage;
    LoadingDialog loadingDialog;
    private GuideFacebookExitReceiver exitReceiver;

    /**
     * Out-of-range or unchanged positions are ignored. Example: pageCount 5, currentPage 0, pos 2
     * disables indicator 2, re-enables indicator 0 and sets currentPage to 2. pos 5 is ignored.
     */
    private void selectIndicator(int pos) {
        if (pos < 0 || pos > pageCount - 1 || currentPage == pos) {
            return;
        }

        indicators[pos].setEnabled(false);
        indicators[currentPage].setEnabled(true);

        currentPage = pos;
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.guide_pager);

        viewPager.setPageTransformer(true, new FadeTransformer());

        // show builds a new non-cancelable dialog on each call and shows it only while the
        // activity is not finishing. hide dismisses the dialog created last.
        guideAdapter = new ProfilePagerAdapter(this, getSupportFragmentManager(), new LoadingView() {


            @Override
            public void show() {
                loadingDialog = new LoadingDialog(
                        GuideActivity.this);
                loadingDialog.setCancelable(false);
                if (!isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void hide() {
                if (!isFinishing() && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // initIndicators sizes its array from pageCount, so it must run after this method.
        pageCount = guideAdapter.getCount();
        viewPager.setAdapter(guideAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initIndicators() {
        LinearLayout indicatorsWrapper = (LinearLayout) findViewById(R.id.indicators_wrapper);
        // The indicator row is hidden, but the enabled state of each indicator is still tracked.
        indicatorsWrapper.setVisibility(View.GONE);
        indicators = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // The wrapper needs at least pageCount children. getChildAt returns null past the end,
            // and the next line would then throw.
            indicators[i] = (ImageView) indicatorsWrapper.getChildAt(i);
            indicators[i].setEnabled(true);
        }
        currentPage = 0;
        indicators[currentPage].setEnabled(false);
    }

    /**
     * Replaced in onCreate by one of two orders, depending on isFirstLaunch.
     */
    int[] guideImages = new int[]{R.drawable.mook_guide_two, R.drawable.mook_guide_three,
            R.drawable.mook_guide_four, R.drawable.mook_guide_five, R.drawable.mook_guide_one};

    private boolean isFirstLaunch() {
        SharedPreferences prefs = getSharedPreferences("mirilia_login", Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, so a fresh install counts as a first launch.
        return prefs.getBoolean("isFirst", true);

    }

    private void markLaunched() {
        SharedPreferences prefs = getSharedPreferences("mirilia_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isFirst", false);
        // commit writes the flag at once, before onDestroy returns.
        editor.commit();
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {


    }

    @Override
    public void onPageSelected(int pos) {
        // Reads the pager's current item rather than the pos argument.
        selectIndicator(viewPager.getCurrentItem());

    }

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Log.d("GuideActivity", "onCreate");
        startTime = System.currentTimeMillis();
        // Start and end are read one after the other, so the recorded total time is close to zero.
        long end = System.currentTimeMillis();
        LoadRecord record = new LoadRecord();
        record.setActId(41);
        record.setUid(0);
        record.setStartTime(startTime);
        record.setEndTime(end);
        record.setTotalTime(end - startTime);
        record.setStatus(1);
        StatCollector.saveRecordAsync(this, record);
        // Drops any saved Facebook account, and cookies are cleared on the next authorization, so
        // a later login starts without the earlier session.
        Platform p = ShareSDK.getPlatform(getApplicationContext(), Facebook.NAME);
        p.removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
        logoView = (ImageView) findViewById(R.id.guide_logo);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.facebooklogin.exit");
        exitReceiver = new GuideFacebookExitReceiver(this);
        // Registered here and unregistered in onDestroy while exitReceiver is non-null.
        registerReceiver(exitReceiver, filter);
        initViewPager();
        // Example: on a first launch the order runs guide_two to guide_five and ends with
        // guide_one. Later launches use guide_one to guide_five in order.
        if (isFirstLaunch()) {
            guideImages = new int[]{R.drawable.mook_guide_two, R.drawable.mook_guide_three,
                    R.drawable.mook_guide_four, R.drawable.mook_guide_five, R.drawable.mook_guide_one};

        } else {
            guideImages = new int[]{R.drawable.mook_guide_one, R.drawable.mook_guide_two,
                    R.drawable.mook_guide_three, R.drawable.mook_guide_four, R.drawable.mook_guide_five};
        }

        initIndicators();
        Log.d("GuideActivity", "onResume");
    }

    @Override
    protected void onDestroy() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
        super.onDestroy();
        Log.d("GuideActivity", "onDestroy");
        // Once the guide is destroyed the flag becomes false, so every later launch uses the
        // second image order.
        markLaunched();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the whole app through ActivityStack rather than returning to an earlier
            // screen.
            ActivityStack.getInstance().exitApp((Context) this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("GuideActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("GuideActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("GuideActivity", "onStop");
    }

    /**
     * Images fade in over 900 ms and are cached in memory and on disk. RGB_565 uses 2 bytes per
     * pixel instead of 4 for ARGB_8888.
     */
    public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new FadeInBitmapDisplayer(900)).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

}
