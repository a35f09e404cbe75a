/*
 * Adds zoom and pan handling to ImageViewTouchBase for a page inside a ViewSwitcher three levels
 * up. Each touch event feeds the switcher's shared velocity tracker and drag state. On release,
 * the x velocity is compared with ViewSwitcher.scrollDuration to flip pages. The event then goes
 * to the scale detector, and to the gesture detector only when no pinch is running. A scale below
 * 1 animates back to 1 on release.
 */
package com.mirilia.views.custom_views.gallery.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Extends ImageViewTouchBase, but additionally supports zooming and panning.
 */
@SuppressWarnings("deprecation")
public class ImageViewTouch extends ImageViewTouchBase {
	/**
	 * Set by GestureHandler while panning a zoomed image and cleared on ACTION_UP; while true, a
	 * drag does not track the finger for paging.
	 */
	public Boolean zooming = false;
	public GestureHandler gestureListener;
	public ScaleListener scaleListener;
	public ScaleGestureDetector scaleDetector;
	public GestureDetector gestureDetector;
	public float currentScale;
	/**
	 * One third of getMinZoom(), recomputed for each image in setImage.
	 */
	public float zoomStep;
	/**
	 * 1 steps the zoom up; -1 makes the next double tap return to scale 1.
	 */
	public int mode;
	public int touchSlop;

	public ImageViewTouch(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Cycles the zoom for double taps: with targetZoom 3 and zoomStep 1, scale 1 gives 2 (1+2 is
	 * not above 3), scale 2 gives 3 and flips mode, and the next call gives 1.
	 */
	protected float clampScale(final float scale, final float targetZoom) {

		// In zoom-in mode
		if (mode == 1) {

			// Clamp the scale when the next zoom steps would go past the
			// target zoom.
			if ((scale) + (zoomStep * 2) > targetZoom) {

				// We've reached the end of the zoom-in mode: switch to
				// zoom-out mode and use the target zoom.
				mode = -1;
				return targetZoom;

			} else {
				// advance by one zoom step
				return scale + zoomStep;
			}

		} else {
			// Step back down from fit screen zoom level
			mode = 1;
			return 1;
		}
	}

	@Override
	protected void initView() {
		super.initView();

		touchSlop = ViewConfiguration.getTouchSlop();

		gestureListener = new GestureHandler(this);
		scaleListener = new ScaleListener(this);

		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		// A null handler makes the detector use the current thread's Looper.
		gestureDetector = new GestureDetector(getContext(), gestureListener,
				null, true);
		currentScale = 1.0F;
		mode = 1;
	}

	@Override
	protected void onScaleUpdated(final float scale) {
		super.onScaleUpdated(scale);

		// During a pinch currentScale is left untouched.
		if (!scaleDetector.isInProgress()) {
			currentScale = scale;
		}
	}

	@Override
	public void setImage(final DisplayedImage image, final boolean resetSupportMatrix) {
		super.setImage(image, resetSupportMatrix);
		// When the view has no width yet, super defers the work, and the later setBitmapAndReset
		// call re-enters this override, so zoomStep is recomputed from the final minZoom.
		zoomStep = this.getMinZoom() / 3;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The tracker lives on the switcher, is created lazily here and is recycled only in the
		// page-flip branch of ACTION_UP.
		final ViewSwitcher parent = (ViewSwitcher) getParent().getParent()
				.getParent();
		if (parent.velocityTracker == null) {
			parent.velocityTracker = VelocityTracker.obtain();
		}

		parent.velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!parent.scroller.isFinished()) {
			}
			parent.touchDownX = x;
			// Touching down while the switcher is still scrolling counts as an ongoing drag.
			parent.dragState = !parent.scroller.isFinished() ? 1 : 0;
			break;
		case MotionEvent.ACTION_MOVE:
            // Movement counts as a drag once it exceeds the switcher's scaled touch slop.
            Boolean xMoved = (int) Math.abs( x - parent.touchDownX ) > parent.touchSlop;
            if (xMoved) {
				parent.dragState = 1;
            }

			if (parent.dragState == 1 && !zooming) {
				parent.touchDownX = x;
			}
			
			break;
		case MotionEvent.ACTION_UP:
			// Because && binds tighter than ||, this reads as (dragging and not zooming) or
			// atHorizontalEdge, so a zoomed image resting at an edge can still flip pages.
			if (parent.dragState == 1 && (!zooming) || atHorizontalEdge) {

				final VelocityTracker velocityTracker = parent.velocityTracker;

				// Velocity is in pixels per second, capped at the switcher's maximum fling
				// velocity.
				velocityTracker.computeCurrentVelocity(1000,
						parent.maxFlingVelocity);

				final int xVelocity = (int) velocityTracker.getXVelocity();

				// The threshold is 150 by default, 200 after a fling and 1000 after a zoomed
				// scroll. A positive velocity (finger moving right) goes back a page.
				if (xVelocity > ViewSwitcher.scrollDuration
						&& parent.currentPage > 0) {
					parent.scrollToPage(parent.currentPage - 1);
				} else if (xVelocity < -ViewSwitcher.scrollDuration
						&& parent.currentPage < parent.getChildCount() - 1) {
					parent.scrollToPage(parent.currentPage + 1);
				} else {
					parent.onScrollStart();
				}

				if (parent.velocityTracker != null) {
					parent.velocityTracker.recycle();
					parent.velocityTracker = null;
				}
			} else {
				// Requires pageTouchListener to be set on the switcher.
				parent.pageTouchListener.onScrollStateChanged(parent.getCurrentPage());
			}

			parent.dragState = 0;
			zooming = false;
			break;

		case MotionEvent.ACTION_CANCEL:
			// Cancel resets only the drag state; zooming keeps its value until the next ACTION_UP.
			parent.dragState = 0;
			break;
		default:
			break;

		}

		// The scale detector sees every event so that it can track pinch start and end.
		scaleDetector.onTouchEvent(event);

		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			if (getCurrentScale() < 1.0f) {
				// Snaps an under-zoomed image back to scale 1 over 50 ms.
				zoomToCenter(1.0f, 50);
			}
			break;
		}

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
