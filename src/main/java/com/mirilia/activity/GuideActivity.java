/*
 * Shows a paged guide with one dot indicator per page, where the current page's dot is the
 * disabled one. onCreate registers an exit receiver and builds the pager. Each onResume replaces
 * the adapter with one using a different listener and rebuilds the dots from page 0. Back exits
 * through AppExitHelper, and onDestroy unregisters the receiver and writes isFirst=false to the
 * "mirilia_login" preferences.
 */
package com.mirilia.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirilia.Feed.adapter.GuidePagerAdapter;
import com.mirilia.common.AppState;

public class GuideActivity extends BaseGuideActivity implements
        ViewPager.OnPageChangeListener
{

    private GuidePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private int pageCount;
    /**
     * Filled from ll_container's children in initIndicators, one entry per page.
     */
    private ImageView[] indicators;
    private int currentIndex; // 当前页码

    private GuideExitReceiver exitReceiver;

    AppState appState;

    /**
     * 更新引导页小圆点显示
     */
    private void updateIndicator(int index)
    {
        // Out-of-range or unchanged indexes are ignored; for example, with pageCount 3, index 3 or
        // -1 returns at once.
        if (index < 0 || index > pageCount - 1 || currentIndex == index)
        {
            return;
        }
        // The old index is still needed to re-enable the previous dot, so currentIndex changes
        // only after both calls.
        indicators[index].setEnabled(false);
        indicators[currentIndex].setEnabled(true);
        currentIndex = index;
    }
    
    
    private void initPager()
    {
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        pagerAdapter = new GuidePagerAdapter(this,
                e(), new GuideAdapterListener(this));
        // pageCount is read only from this first adapter; initIndicators and updateIndicator both
        // size and bound against it.
        pageCount = pagerAdapter.getPageCount();
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        
    }

    private void initIndicators()
    {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_container);
        indicators = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++)
        {
            // ll_container must hold at least pageCount children, or getChildAt returns null and
            // setEnabled fails.
            indicators[i] = (ImageView) ll.getChildAt(i);
            indicators[i].setEnabled(true);
        }
        // Each call resets to page 0, which matches the freshly set adapter in onResume.
        currentIndex = 0;
        indicators[currentIndex].setEnabled(false);
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {

    }

    @Override
    public void onPageSelected(int i)
    {
        // The dot follows viewPager.getCurrentItem() rather than the index passed in.
        updateIndicator(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int i){
    
    }
    
    
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guide);

        Log.d("GuideActivity", "onCreate");

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.intent.action.facebooklogin.exit");

        exitReceiver = new GuideExitReceiver(this);

        // Registered here and unregistered in onDestroy only when non-null, so the two calls stay
        // paired.
        registerReceiver(exitReceiver, intentfilter);

        // 初始化引导页面滚动
        initPager();
    }

    @Override
    protected void onDestroy()
    {
        if (exitReceiver != null)
        {
            unregisterReceiver(exitReceiver);
        }
        super.onDestroy();
        Log.d("GuideActivity", "onDestroy");
       
        // commit writes synchronously, so isFirst is false once this returns.
        SharedPreferences sp = this.getSharedPreferences("mirilia_login",
                MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirst", false);
        editor.commit();
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The back key is consumed and the whole app exits instead of returning to a previous
            // screen.
            AppExitHelper.getInstance().exit((Context) this);
            return true;
          
        }
        return super.onKeyDown(keyCode, event);
        
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d("GuideActivity", "onPause");
    }

    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        
        // 加载数据 
        pagerAdapter =  new GuidePagerAdapter(this,
        e(), new GuideResumeListener(this));
        viewPager.setAdapter(pagerAdapter);
        
        // 设置底部的小圆圈
        initIndicators();
        
        Log.d("GuideActivity", "onResume");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d("GuideActivity", "onStart");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d("GuideActivity", "onStop");
    }

}
