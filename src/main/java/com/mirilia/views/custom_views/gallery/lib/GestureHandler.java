/*
 * Handles gestures for an ImageViewTouch whose third ancestor is a ViewSwitcher. A double tap
 * steps the zoom through clampScale and animates to it. Fling and scroll set ViewSwitcher's static
 * scrollDuration, which ImageViewTouch compares against the release velocity to decide a page
 * change. Scrolling pans the image only when it is zoomed past 1. Long press and single tap are
 * forwarded to the ViewSwitcher's listeners unless a pinch is in progress.
 */
package com.mirilia.views.custom_views.gallery.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	final ImageViewTouch view;

	GestureHandler(final ImageViewTouch view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(final MotionEvent event) {

		final float scale = view.getCurrentScale();
		float targetZoom = view.clampScale(scale, view.getMinZoom());
		// Bounds the target to [0.9, minZoom]. For example, with minZoom 6 and zoomStep 2, taps
		// from scale 1 go to 3, then to 6 (mode becomes -1), then back to 1.
		targetZoom = Math.min(view.getMinZoom(),
				Math.max(targetZoom, 0.9F));

		// currentScale takes the target at once, so the next tap steps from the target rather than
		// from an animation midpoint.
		view.currentScale = targetZoom;
		view.animateZoom(targetZoom, event.getX(), event.getY(), 200.0F);
		view.invalidate();

		return super.onDoubleTap(event);
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// After a fling, a release needs more than 200 px/s to change page.
		ViewSwitcher.scrollDuration = 200;
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(final MotionEvent e) {

		// Requires the view three levels up to be a ViewSwitcher with longPressListener set.
		if (!view.scaleDetector.isInProgress()) {
			((ViewSwitcher) view.getParent().getParent().getParent())
					.longPressListener.onLongPress();
		}
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		// e1 can be null if a child view has intercepted touches
		if (view.getCurrentScale() > 1.0F) {
			// While zoomed, a release needs more than 1000 px/s to flip page, and zooming stops
			// the drag from following the finger.
			ViewSwitcher.scrollDuration = 1000;
			view.zooming = true;
			if ((e1 != null)
					&& (e2 != null)
					&& (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1)
					&& !view.scaleDetector.isInProgress()
					&& (view.getCurrentScale() != 1.0F)) {
				// The distances are the previous position minus the current one, so they are
				// negated to move the image with the finger.
				view.scrollBy(-distanceX, -distanceY);
				view.invalidate();
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
			// Multi-touch, an active pinch or a missing event reports the scroll as unhandled.
			return false;
		}
		// At scale 1 or below the image cannot pan, so the flags are reset and ACTION_UP treats
		// the motion as a page swipe.
		view.zooming = false;
		ImageViewTouchBase.atHorizontalEdge = false;
		ViewSwitcher.scrollDuration = 150;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapConfirmed(final MotionEvent e) {
		if (!view.scaleDetector.isInProgress()) {
			((ViewSwitcher) view.getParent().getParent().getParent())
					.tapListener.onCloseRequested();
		}
		// Returning false leaves the tap unconsumed for the detector.
		return false;
	}
}
