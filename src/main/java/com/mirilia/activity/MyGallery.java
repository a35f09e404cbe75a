/*
 * Gallery that lets a zoomed picture pan inside the current item before the strip itself scrolls
 * to a neighbour. onScroll inspects the selected view: when it is a GalleryImageView whose scaled
 * size exceeds ScreenInfo's screen size, finger movement goes to scrollImage until the picture's
 * edge reaches the screen, and after that the base Gallery scroll takes over. Flings are turned
 * into a D-pad left or right key press instead of a momentum fling. Touch events pass through a
 * GestureDetector before the base handling.
 */
package com.mirilia.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.mirilia.common.utils.LogUtils;

public class MyGallery extends Gallery
{
 
    GalleryImageView currentImage;
    private GestureDetector gestureDetector;
	Activity activity;
    
    /**
     * Only this two-argument constructor, used when the view is inflated from XML, creates the
     * gesture detector and the touch listener; both listeners receive this gallery.
     */
    public  MyGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
		LogUtils.debug("Main", "MyGallery constructor---------------");
        //自定义一个Gallery手势识别
        gestureDetector = new GestureDetector(new GalleryGestureListener(this));
        //自定义一个Gallery触摸事件
        setOnTouchListener(new GalleryTouchListener(this));
    }
    /**
     * Leaves gestureDetector null, which onTouchEvent checks before use.
     */
    public MyGallery(Context context){
    	super(context);
    }
    
    public MyGallery(Context context, AttributeSet attrs, int defStyle ){
    	super(context,attrs,defStyle);
    }
    
    //判断手指方向
    private boolean isMovingRight (MotionEvent e1, MotionEvent e2)
    {
        return e2.getX() > e1.getX();
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY){
    	// A finger moving right (e2.x greater than e1.x) sends DPAD_LEFT, the previous item; for
    	// example a start at x=300 and an end at x=100 sends DPAD_RIGHT. A null KeyEvent is
    	// passed, and true reports the fling as consumed.
    	int keyCode = isMovingRight (e1,e2)?KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown (keyCode, null);
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY)
    {
		LogUtils.debug("Main", "MyGallery onScroll---------------");
        View view = getSelectedView();
        //判断是否为GalleryImageView类型的View
        if (view instanceof GalleryImageView)
        {
            currentImage = (GalleryImageView) view;
            //得到当前的图片矩阵信息
            float[] values = new float[9];
            currentImage.getImageMatrix().getValues(values);   
            //判断图片是整个在屏幕内，还是有半边在屏幕内
            float iw = currentImage.getImageWidth() * currentImage.getScale();
            float ih = currentImage.getImageHeight() * currentImage.getScale();
            // The casts truncate, so a scaled width of 720.9 counts as 720 and still fits a
            // 720-pixel screen; the pan logic below runs only when either dimension overflows.
            if ((int) iw <= ScreenInfo.screenWidth &&
                (int) ih <= ScreenInfo.screenHeight)
            { //都在内，直接返回调用父类的
                super.onScroll(e1, e2, distanceX, distanceY);
            }
            else
            {
                //得到最左端偏移量
                float left = values[Matrix.MTRANS_X];   
                //得到右端偏移量
                float right = left + iw;
                //得到当前图片的位置数据
                Rect rect = new Rect();
                currentImage.getGlobalVisibleRect(rect);
                // A positive distanceX means the finger moved left, toward the next item.
                if(distanceX > 0)
                {
                    // A visible rect that starts right of the screen's left edge means this item
                    // is still partly off-screen, so the gallery scrolls first.
                    if (rect.left > 0)
                    { 
                        //图片左边处在一个屏幕的偏左边，当前图片铺满左边屏幕偏左边，不能移到左边去了
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                    else
                    { 
                        // 图片右边在一个屏幕的偏右边，当前图片铺满右边屏幕偏右边，不能移到右边的图片去了
                        if (right < ScreenInfo.screenWidth)
                        { 
                            super.onScroll(e1, e2, distanceX, distanceY);
                        }
                        else
                        { 
                            //当前图片能移动的状态，向左移动一定的距离，使右边的图片看的到
                            currentImage.scrollImage(-distanceX, -distanceY);
                        }
                    }
                }
                else if(distanceX < 0)
                {  
                    //向右移动时，图片右边处于在一个屏幕的偏左边
                    if (rect.right < ScreenInfo.screenWidth)
                    {
                        // The item's right edge is already inside the screen, so the gallery
                        // scrolls before the image may pan.
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                    else
                    { 
                        //当前图片左边处于在一个屏幕的偏左边，当前图片铺满左边屏幕偏左边，不能移到左边的图片去了
                        if (left > 0)
                        {
                            super.onScroll(e1, e2, distanceX, distanceY);
                        }
                        else
                        {
                            //当前图片能移动的状态，向右移动一定的距离，使左边的图片看的到
                            currentImage.scrollImage(-distanceX, -distanceY);
                        }
                    }
                }
            }
        }
        else
        {
            super.onScroll(e1, e2, distanceX, distanceY);
        } 
        
        // Returns false on every path, including after the image was panned.
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

		LogUtils.debug("Main", "MyGallery onTouchEvent---------------");
        
        // The detector sees each event first; its result is ignored, and the base Gallery always
        // handles the event too.
        if (gestureDetector != null) gestureDetector.onTouchEvent(event);
        
        int action = event.getAction();
        
        return super.onTouchEvent(event);
    }
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
    
}
