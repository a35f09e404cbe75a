/*
 * Image view that zooms by pinch and gestures while also driving the ViewSwitcher three parents
 * up. onTouchEvent feeds that switcher's velocity tracker, touch state and last x position, and on
 * release either flings to the next or previous screen, snaps back, or reports a screen click. The
 * same event then goes to the scale detector and, when no pinch is under way, to the gesture
 * detector. A release below scale 1 zooms back to 1. computeScale steps through zoom levels using
 * panState and zoomStep.
 */
package com.mirilia.gallery.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {
	Boolean dragging = false;
	public int touchSlop;
	public float zoomStep;
	public float currentScale;

	public int panState;
	public GestureDetector gestureDetector;
	public ScaleGestureDetector scaleDetector;

	public GestureListener gestureListener ;
	public ScaleListener scaleListener;

	public ImageViewTouch(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * With panState 1, steps up by zoomStep while two steps still fit under the target; otherwise
	 * flips panState to -1 and returns the target. Any other panState resets to 1. Example: step
	 * 1, target 3: from 1 it returns 2; from 2 (4 > 3) it returns 3 with panState -1; the next
	 * call returns 1.
	 */
	protected float computeScale(float currentScale, float scale) {
		if (panState == 1) {
			float testScale = currentScale + (zoomStep * 2);
			if (testScale <= scale) {
				scale = currentScale + zoomStep;
			} else {
				panState = -1;
			}
		} else {
			panState = 1;
			scale = 1f;
		}
		return scale;
	}

	@Override
	protected void init() {
		super.init();

		touchSlop = ViewConfiguration.getTouchSlop();
		gestureListener = new GestureListener(this);
		scaleListener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
		currentScale = 1f;
		// Start in the stepping-up state, so the first computeScale call zooms in.
		panState = 1;
	}

	@Override
	protected void onScaleChanged(float scale) {
		super.onScaleChanged(scale);
		// While a pinch runs, currentScale keeps the value from before the gesture.
		if (!scaleDetector.isInProgress()) {
			currentScale = scale;
		}
	}

	@Override
	public void setImage(ImageSource source, boolean reset) {
		super.setImage(source, reset);
		// Each step is a third of the maximum zoom, so a max of 3 gives steps of 1.
		zoomStep = (getMaxZoom() / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The view must sit exactly three levels below a ViewSwitcher, or this cast fails on every
		// touch.
		ViewSwitcher temp = (ViewSwitcher)this.getParent().getParent().getParent();
        if (temp.velocityTracker == null) {
        	temp.velocityTracker = VelocityTracker.obtain();
        }
        temp.velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
                temp.scroller.isFinished();

            // Remember where the motion event started
        	temp.lastX = x;
        	// touch state: 1 while the switcher is still scrolling, 0 at rest
        	temp.touchState = temp.scroller.isFinished() ? 0 : 1;
            break;
        case MotionEvent.ACTION_MOVE:
            // Distance is measured against the switcher's scaled touch slop, not this view's own.
            final int xDiff = (int) Math.abs(x - temp.lastX);
            boolean xMoved = xDiff > temp.touchSlop;
            if (xMoved) {
                // The user moved far enough along the X axis
            	temp.touchState = 1;
            }
            // While switching and not dragging, lastX follows the finger so each move is measured
            // from the previous one.
            if (temp.touchState == 1 && !dragging) {
            	temp.lastX = x;
            }
            break;
        case MotionEvent.ACTION_UP:
        	  if ((temp.touchState == 1 && !dragging) || forceScreenSwitch) {
                  final VelocityTracker velocityTracker = temp.velocityTracker;
                  // Velocity is in pixels per second (1000 ms units), capped at the switcher's
                  // maximum fling speed. For example, a velocityX of 400 on screen 2 goes to
                  // screen 1, and -100 only snaps.
                  velocityTracker.computeCurrentVelocity(1000,
                        temp.maxFlingVelocity);

                  int velocityX = (int) velocityTracker.getXVelocity();

                  if (velocityX > temp.minFlingVelocity &&
                                  temp.currentScreen > 0) {
                          // Fling hard enough to move left
                          temp.scrollToScreen(temp.currentScreen - 1);
                  } else if (velocityX < -temp.minFlingVelocity &&
                                  temp.currentScreen < temp.getChildCount() - 1) {
                          // Fling hard enough to move right
                          temp.scrollToScreen(temp.currentScreen + 1);
                  } else {
                  	temp.snapToScreen();
                  }

                  // The tracker is recycled only on the switch path; the next ACTION_DOWN obtains
                  // a fresh one.
                  if(temp.velocityTracker != null) {
                  	temp.velocityTracker.recycle();
                  	temp.velocityTracker = null;
                  }
          } else {
                  // Without a screen switch, the release counts as a tap on the current screen;
                  // screenClickListener must be set.
                  temp.screenClickListener.onScreenClick(temp.getCurrentScreen());
          }

          temp.touchState = 0;
	        dragging = false;
	        break;

        case MotionEvent.ACTION_CANCEL:
        	temp.touchState = 0;
            break;
        }
        // The scale detector sees every event, but the gesture detector only sees events when no
        // pinch is active, so the two do not act on the same motion.
        scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			// After a release, a pinch that left the image smaller than its base size is zoomed
			// back to 1.
			if (getScale() < 1f) {
				zoomTo(1f, 50F);
			}
			break;
		}
		// Every event is consumed, so parent views never handle these touches themselves.
		return true;
	}
}
