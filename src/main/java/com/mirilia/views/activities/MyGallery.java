/*
 * A Gallery whose selected MyImageView can be pinch-zoomed and panned, and in which a fling moves
 * by one item. A touch listener set in the two-argument constructor zooms the image from the ratio
 * of the two-finger distance to its value at the gesture's start. onScroll pans an enlarged image
 * until its edge reaches the screen side, and lets the gallery scroll after that. onFling turns
 * the direction into a D-pad key press. Only the two-argument constructor, the one used when
 * inflating from XML, installs the detector and the listener.
 */
package com.mirilia.views.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.mirilia.utils.LogHelper;

public class MyGallery extends Gallery {

    /**
     * gesture detector fed with the gallery's touch events
     */
    private GestureDetector gestureDetector;

    Activity activity;

    /**
     * Refreshed from getSelectedView on each touch and scroll, so it always refers to the current
     * item.
     */
    MyImageView selectedImage;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Decides whether a fling gesture moves rightward.
     *
     * @param down The down motion event of the fling.
     * @param up   The up motion event of the fling.
     * @return Whether the up event lies to the right of the down event.
     */
    private boolean isRightward(MotionEvent down, MotionEvent up) {
        return up.getX() > down.getX();
    }

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogHelper.info("Main", "MyGallery constructor---------------");
        // set the gallery listener
        this.gestureDetector = new GestureDetector(new GalleryGestureListener(this));
        this.setOnTouchListener(new OnTouchListener() {

            // These live in the listener and carry over between events of one gesture; ACTION_DOWN
            // resets them.
            float previousScale;
            float initialDistance = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogHelper.info("Main", "MyGallery OnTouchListener---------------");


                View selectedView = MyGallery.this.getSelectedView();
                if(selectedView instanceof MyImageView) {
                    selectedImage = (MyImageView) selectedView;

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        LogHelper.info("Main", "MyGallery OnTouchListener---------------ACTION_DOWN");
                        // finger first down, reset the scale tracking values
                        initialDistance = 0;
                        previousScale = selectedImage.getCurrentScale();
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        LogHelper.info("Main", "MyGallery OnTouchListener---------------ACTION_MOVE");
                        // Zooming needs exactly two pointers; one or three fingers do nothing
                        // here.
                        if(event.getPointerCount() == 2) {
                            // two finger multi-touch
                            float distanceX = event.getX(0) - event.getX(1); // X
                            // distance
                            // between
                            // finger 1 and
                            // 2
                            float distanceY = event.getY(0) - event.getY(1); // Y
                            // distance
                            // between
                            // finger 1 and
                            // 2
                            // Pythagorean Theorum
                            float distance = (float) Math.sqrt((distanceX * distanceX) + (distanceY * distanceY));

                            // The first two-finger move only records the baseline. For example,
                            // fingers 100 px apart, later 150 px apart, with previousScale 1.2,
                            // give zoomTo(1.8). distanceX + getX(1) equals getX(0), so the focus
                            // point is the first finger.
                            if (initialDistance == 0)
                                initialDistance = distance;
                            else {
                                float newScale = distance / initialDistance;
                                selectedImage.zoomTo(newScale * previousScale, distanceX + event.getX(1), distanceY + event.getY(1));
                            }
                        }
                    }
                }
                // Returning false lets the Gallery's onTouchEvent still handle every event.
                return false;
            }
        });
    }


    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Velocity is ignored. A rightward swipe sends DPAD_LEFT, which moves to the previous item,
     * and a leftward swipe sends DPAD_RIGHT; so a fling steps one item at a time instead of
     * sliding.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        int keyCode;

        // adjust key code according the fling direction
        if (isRightward(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(keyCode, null);
        return true;
    }

    /**
     * As in GestureDetector, distanceX is the previous x minus the current x, so a positive value
     * means the finger moved left.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        LogHelper.info("Main", "MyGallery onScroll---------------");

        View selectedView = MyGallery.this.getSelectedView();
        if(selectedView instanceof MyImageView) {
            selectedImage = (MyImageView) selectedView;
            float[] values = new float[9];
            selectedImage.getImageMatrix().getValues(values);
            float current_scaleWidth = selectedImage.getCurrentScale() * selectedImage.getImageWidth();
            float current_scaleHeight = selectedImage.getCurrentScale() * selectedImage.getImageHeight();

            // An image that fits the screen in both dimensions does not pan; the gallery scrolls
            // instead. For example, 800x600 at scale 1.0 on a 1080x1920 screen fits.
            if ((int)current_scaleWidth <= ShowImageBaseActivity.screenWidth && (int)current_scaleHeight <= ShowImageBaseActivity.screenHeight) {
                super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                // Index 2 of the matrix values is the x translation. With a translation of -200
                // and a scaled width of 1500, the right edge sits at 1300, beyond a 1080 screen,
                // so the image can still pan left.
                float translateX = values[2];
                float rightOfImage = translateX + current_scaleWidth;

                Rect imageViewRect = new Rect();
                selectedImage.getGlobalVisibleRect(imageViewRect);

                // Finger moving left: the gallery scrolls if the view is already shifted right or
                // the image's right edge is inside the screen; otherwise the image pans with the
                // finger.
                if (distanceX > 0) {
                    /**
                     * rectx > 0 只能移动activity
                     */
                    if (imageViewRect.left > 0) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else if (rightOfImage < ShowImageBaseActivity.screenWidth) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        selectedImage.translateBy(-distanceX, -distanceY);
                    }
                } else if (distanceX < 0) {
                    /**
                     * right < screenWidth 可移动activity
                     */
                    if (imageViewRect.right < ShowImageBaseActivity.screenWidth) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else if (translateX > 0) {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    } else {
                        selectedImage.translateBy(-distanceX, -distanceY);
                    }
                }
            }
        } else {
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        // Returns false on every path, whichever branch handled the scroll.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogHelper.info("Main", "MyGallery onTouchEvent---------------");

        // Feeds every event to the detector built in the constructor before the Gallery's own
        // handling.
        gestureDetector.onTouchEvent(event);
        event.getAction();

        return super.onTouchEvent(event);
    }

}
