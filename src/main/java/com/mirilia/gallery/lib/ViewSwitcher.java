/*
 * Horizontal container that lays its children side by side and shows one at a time by scrolling.
 * It ignores touches itself: a child ImageViewTouch writes lastX, touchState and velocityTracker
 * and calls scrollToScreen or snapToScreen. scrollToScreen starts a Scroller animation and tells
 * the page listener at once. computeScroll advances that animation each frame and, when it ends,
 * commits currentScreen and tells the screen-switch listener.
 */
package com.mirilia.gallery.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewSwitcher extends ViewGroup{
	public LongClickListener longClickListener;
    public SingleTapListener singleTapListener;
    public ScreenClickListener screenClickListener;
    private ScreenSwitchListener screenSwitchListener;
    private PageSwitchListener pageSwitchListener;
    /**
     * Velocity of a fling (for switch) needs to reach at least this value (px/sec).
     */
    public static int minFlingVelocity = 150;
    public float lastX;
    
    public int touchSlop;
    public int maxFlingVelocity;
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    // 0 = at rest, 1 = scrolling
    public int touchState = 0;
    
    public int currentScreen;
    /**
     * -1 means no switch is pending.
     */
    public int targetScreen = -1;
	
    private boolean firstLayout = true;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Consumes every touch without acting; switching is driven by the child view.
    	return true;
    }
    
    public void setCurrentScreen(int index) {
    	// Clamps into range and jumps with no animation or listener. With 3 children, an index of
    	// 5 gives screen 2; with none, it gives 0.
    	currentScreen = Math.max(0, Math.min(index, getChildCount() - 1));
    	scrollTo(currentScreen * getWidth(), 0);
    	invalidate();
    }
    
    /*@param index: 0-MaxChildCount-1  */
    public void scrollToScreen(int index) {
    	// Ignored while an animation is still running. Duration is twice the distance in ms: on a
    	// 720 px width, going from screen 0 to 1 scrolls 720 px over 1440 ms.
    	if(scroller.isFinished()) {
    		targetScreen = Math.max(0, Math.min(index, getChildCount() - 1));
        	int delta = (targetScreen * getWidth()) - getScrollX();
        	scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        	
        	if(pageSwitchListener != null) {
        		pageSwitchListener.onPageSwitch(targetScreen);
        	}
        	
        	invalidate();
    	}
    }
    
    @Override
    public void computeScroll() {
    	// While the scroller is moving, scroll to its current position and ask for another frame;
    	// once it stops with a pending target, commit that screen.
    	if(scroller.computeScrollOffset()) {
        	scrollTo(scroller.getCurrX(), scroller.getCurrY());
        	postInvalidate();
        } else if(targetScreen != -1) {
        	currentScreen = Math.max(0, Math.min(targetScreen, getChildCount() - 1));
        	if(screenSwitchListener != null) {
        		screenSwitchListener.onScreenSwitched(currentScreen);
        	}
        	targetScreen = -1;
        }
    }

	public int getCurrentScreen() {
    	return currentScreen;
    }
	
	public void snapToScreen() {
    }
    
	public ViewSwitcher(Context context){
		super(context);
		//使用constructor进行初始化
        init();
	}

	public ViewSwitcher(Context context, AttributeSet attrs){
		super(context, attrs);
        init();
	}

	private void init() {
        scroller = new Scroller(getContext());

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Scaled values for this screen density, read by ImageViewTouch during touch handling.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children go left to right from x 0 at their measured widths, and GONE children take no
		// space. Screen n starts at n times the width only if every child is as wide as this view.
		int left=0;
		int childCount = getChildCount();

        for(int i=0;i<childCount;i++){
        	View child = getChildAt(i);
        	if(child.getVisibility() != View.GONE) {
        		int childWidth = child.getMeasuredWidth();
        		child.layout(left, 0, left+childWidth, child.getMeasuredHeight());
        		left+=childWidth;
        	}
        }
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        //获取当前view的宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++){
        	// Each child gets this view's own specs, so each can be as wide as the container.
        	getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        //如果当前系统处于加载页面的状态
        if (firstLayout) {
        	scrollTo(currentScreen * width, 0);
            firstLayout = false;
        }
    }
	
	public void setOnPageSwitchListener(PageSwitchListener listener) {
		this.pageSwitchListener = listener;
	}
	
	// 设置长按事件接口
    public void setOnLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }
    
	public void setOnSingleTapListener(SingleTapListener listener){
		this.singleTapListener = listener;
	}
	// 设置单击事件接口
	public void setOnScreenClickListener(ScreenClickListener listener){
		screenClickListener = listener;
	}
	// 设置Screen切换事件监听接口
	public void setOnScreenSwitchListener(ScreenSwitchListener listener){
		screenSwitchListener = listener;
	}
}
