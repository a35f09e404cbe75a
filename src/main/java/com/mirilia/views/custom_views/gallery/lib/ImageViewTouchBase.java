package com.mirilia.views.custom_views.gallery.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageViewTouchBase is base class for ImageViewTouch
 *
 */
@SuppressWarnings("deprecation")
public class ImageViewTouchBase extends ImageView {

	/**
	 * Static, so shared by every instance. keepInBounds sets it, and GestureHandler.onScroll
	 * clears it when not zoomed.
	 */
	public static Boolean atHorizontalEdge = false;
	/**
	 * This is the base transformation which is used to show the image initially. The
	 * current computation for this shows the image in it's entirety, letterboxing as
	 * needed. One could choose to implement this method to show the image in some
	 * other way. For example, to crop the image to occupy the entire view, but not
	 * scale beyond native size. If the supplied implementation does anything other than
	 * the former, (i.e. the image in it's entirety respecting aspect ratio is not
	 * shown) then the image may not be draggable.
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * Holds computeMaxZoom's result and serves as the upper scale limit.
	 */
	protected float minZoom;
	/**
	 * Caps the fit-to-view scale at 2x.
	 */
	protected final float defaultScale = 2.0F;
	protected Matrix suppMatrix = new Matrix();
	protected Handler handler = new Handler();
	protected Runnable pendingRunnable = null;
	protected final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch buffer overwritten by every getMatrixValue call.
	 */
	protected final float matrixValues[] = new float[9];
	/**
	 * Stays -1 until the first onLayout.
	 */
	protected int viewWidth = -1;
	protected int viewHeight = -1;
	protected final DisplayedImage displayedImage = new DisplayedImage(null, 0);
	private ImageChangeListener imageListener;

	public ImageViewTouchBase(final Context context) {
		super(context);
		initView();
	}

	public ImageViewTouchBase(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Reads only the X scale; zoomAt always scales both axes equally.
	 */
	protected float getScaleFromMatrix(final Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	protected float getMatrixValue(final Matrix matrix, final int valueIndex) {
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}

	protected void initView() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	protected void onScaleUpdated(final float currentScale) {
	}

	/**
	 * scale is a factor on the current scale, applied around the given point.
	 */
	protected void zoomAt(final float scale, final float centerX, final float centerY) {

		suppMatrix.postScale(scale, scale, centerX, centerY);
		onMatrixChanged(TransformEvent.Zoom, getDisplayMatrix());
	}

	/**
	 * Linear over speed ms, reposting until elapsed time reaches speed. Math.min makes the last
	 * step land exactly on target. From 1 to 3 over 200 ms, the rate is 0.01 per ms and the scale
	 * is 2 at 100 ms.
	 */
	protected void animateZoom(final float targetScale, final float focalX,
			final float focalY, final float speed) {

		final long startTime = System.currentTimeMillis();
		final float scaleDiff = (targetScale - getCurrentScale())
				/ (speed);
		final float startScale = getCurrentScale();
		handler.post(new Runnable() {
			@Override
			public void run() {
				final long now = System.currentTimeMillis();
				final float currentMs = Math.min(speed, now - startTime);
				final float newScale = startScale + scaleDiff * currentMs;
				zoomClamped(newScale, focalX, focalY);
				if (currentMs < speed) {
					handler.post(this);
				}
			}
		});
	}

	/**
	 * setImageBitmap is overridden to call setBitmap, so calling super here avoids recursion.
	 */
	protected void setBitmap(final Bitmap bitmap, final int orientationDegrees) {
		super.setImageBitmap(bitmap);
		final Drawable d = getDrawable();

		if (d != null) {
			d.setDither(true);
		}

		displayedImage.setBitmap(bitmap);
		displayedImage.setRotation(orientationDegrees);
	}

	public void setBitmapAndReset(final Bitmap bitmap, final int orientationDegrees,
			final boolean resetSupportMatrix) {
		setImage(new DisplayedImage(bitmap, orientationDegrees),
				resetSupportMatrix);
	}

	/**
	 * delta.left and delta.top carry dx and dy and are adjusted in place. Vertical motion is
	 * dropped when the image fits vertically, otherwise clamped so no gap opens, and likewise
	 * horizontal motion. Adjusted values are truncated to int.
	 */
	protected void keepInBounds(final RectF current, final RectF delta) {

		final float width = getWidth();
		final float height = getHeight();

		if (current.top >= 0.0f && current.bottom <= height) {
			delta.top = 0.0f;
		}

		if (current.left >= 0.0f && current.right <= width) {
			delta.left = 0.0f;
		}

		if (current.top + delta.top >= 0.0f && current.bottom > height) {
			delta.top = (int) (0.0f - current.top);
		}

		if (current.bottom + delta.top <= (height - 0.0f) && current.top < 0.0f) {
			delta.top = (int) ((height - 0.0f) - current.bottom);
		}

		if (current.left + delta.left >= 0.0f && current.right > width) {
			delta.left = (int) (0.0f - current.left);
		}

		if (current.right + delta.left <= (width - 0.0f) && current.left < 0.0f) {
			delta.left = (int) ((width - 0.0f) - current.right);
		}
		
		// Set when clamping leaves no horizontal motion, e.g. dragging right with left already at
		// 0. ImageViewTouch then treats the release as a page swipe.
		if (delta.left == 0.0f) {
			atHorizontalEdge = true; 
		}
		else { 
			atHorizontalEdge = false; 
		}
	}

	/**
	 * This function can be called by a derivative to specify a custom TransformEvent.
	 * This callback is called whenever the display matrix changes.
	 *
	 * @param event
	 *            one of Zoom, Move, Reset, Layout
	 * @param matrix
	 *            The ImageView's new Matrix (which is a concatenation of the base and supp
	 *            matrices)
	 */
	protected void onMatrixChanged(final TransformEvent event, final Matrix matrix) {
		// By default we change the ImageView's ImageMatrix
		setImageMatrix(matrix);
	}

	/**
	 * Rotate, then scale to fit, then centre. A 1080x1920 view and a 500x400 image give min(2.16,
	 * 2) and min(4.8, 2), so scale 2, size 1000x800 and translation (40, 560).
	 */
	protected void fitToView(final DisplayedImage image, final Matrix outMatrix) {
		final float width = getWidth();
		final float height = getHeight();
		final float imageWidth = image.getWidth();
		final float imageHeight = image.getHeight();

		outMatrix.reset();
		// First scale the image down to fit.
		final float scale = Math.min(Math.min(width / imageWidth, defaultScale),
				Math.min((height / imageHeight), defaultScale));

		outMatrix.postConcat(image.getRotateMatrix());
		outMatrix.postScale(scale, scale);

		// Then translate the scaled image to center.
		final float finalWidth = (imageWidth * scale);
		final float finalHeight = (imageHeight * scale);
		final float translateX = (width - finalWidth) / 2f;
		final float translateY = (height - finalHeight) / 2f;
		outMatrix.postTranslate(translateX, translateY);
	}

	public void setImage(final DisplayedImage image, final boolean resetSupportMatrix) {

		// We can do everything needed for setImageBitmap except change the
		// Drawable if there is insufficient information.
		if (getWidth() <= 0) {
			pendingRunnable = new Runnable() {
				@Override
				public void run() {
					setBitmapAndReset(image.getBitmap(), image.getRotation(),
							resetSupportMatrix);
				}
			};
		} else {
			if (image.getBitmap() != null) {
				fitToView(image, baseMatrix);
				setBitmap(image.getBitmap(), image.getRotation());
			} else {
				baseMatrix.reset();
				setImageBitmap(null);
			}

			if (resetSupportMatrix) {
				suppMatrix.reset();
			}
			onMatrixChanged(TransformEvent.Reset, getDisplayMatrix());
			// Needs viewWidth and viewHeight, which are set in onLayout.
			minZoom = computeMaxZoom();
			if (imageListener != null) {
				imageListener.onImageChanged(image.getBitmap());
			}
		}
	}

	protected void centerImage(final boolean vertical, final boolean horizontal) {

		if (displayedImage.getBitmap() == null) {
			return;
		}

		final RectF rect = computeCenterOffset(vertical, horizontal);

		if ((rect.left != 0.0f) || (rect.top != 0.0f)) {
			translateBy(rect.left, rect.top);
		}
	}

	/**
	 * With no bitmap the result is 1. Otherwise 4 over the fit-to-view scale: a 2000x1000 image in
	 * a 1000x1000 view gives 4 / 0.5 = 8.
	 */
	protected float computeMaxZoom() {

		if (displayedImage.getBitmap() == null) {
			return 1F;
		}

		final float maxZoom = 4F;

		final float baseScale = Math.min(
				Math.min((float) viewWidth / (float) displayedImage.getWidth(), defaultScale),
				Math.min((float) viewHeight / (float) displayedImage.getHeight(), defaultScale));

		return maxZoom / baseScale;
	}

	/**
	 * Returns the offsets in left and top. An image smaller than the view is centred; a larger one
	 * is shifted to close any gap at an edge.
	 */
	protected RectF computeCenterOffset(final boolean vertical,
			final boolean horizontal) {

		if (displayedImage.getBitmap() == null) {
			return new RectF(0.0f, 0.0f, 0.0f, 0.0f);
		} else {
			final RectF rect = getDisplayRect();
			final float height = rect.height();
			final float width = rect.width();
			float deltaX = 0.0f;
			float deltaY = 0.0f;

			if (vertical) {
				final int screenHeight = getHeight();
				if (height < screenHeight) {
					deltaY = ((screenHeight - height) / 2.0f)
							- rect.top;
				} else if (rect.top > 0.0f) {
					deltaY = -rect.top;
				} else if (rect.bottom < screenHeight) {
					deltaY = getHeight() - rect.bottom;
				}
			}

			if (horizontal) {
				final int screenWidth = getWidth();
				if (width < screenWidth) {
					deltaX = ((screenWidth - width) / 2.0f) - rect.left;
				} else if (rect.left > 0.0f) {
					deltaX = -rect.left;
				} else if (rect.right < screenWidth) {
					deltaX = screenWidth - rect.right;
				}
			}

			return new RectF(deltaX, deltaY, 0.0f, 0.0f);
		}
	}

	protected void translateBy(final float deltaX, final float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
		onMatrixChanged(TransformEvent.Move, getDisplayMatrix());
	}

	/**
	 * Caps at minZoom with no lower bound. zoomAt takes a ratio, so going from 2 to 3 posts a
	 * factor of 1.5.
	 */
	protected void zoomClamped(final float scale, final float centerX,
			final float centerY) {

		final float minZoom = getMinZoom();
		final float endScale = scale > minZoom ? minZoom : scale;
		// Constrain the PROPOSED ENDSCALE
		zoomAt(endScale / getCurrentScale(), centerX, centerY);
		onScaleUpdated(getCurrentScale());
		centerImage(true, true);
	}

	public float getMinZoom() {
		return minZoom;
	}

	public void zoomToCenter(final float scale, final float speed) {
		final float centerX = (float) getWidth() / 2;
		final float centerY = (float) getHeight() / 2;

		animateZoom(scale, centerX, centerY, speed);
	}

	/**
	 * Base transform first, then the user transform. The same Matrix instance is returned on every
	 * call.
	 */
	protected Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	public void scrollBy(final float dx, final float dy) {
		panTo(dx, dy);
	}

	/**
	 * Returns null when no bitmap is set.
	 */
	protected RectF getDisplayRect() {
		if (displayedImage.getBitmap() == null) {
			return null;
		} else {
			final Matrix matrix = getDisplayMatrix();
			final RectF rect = new RectF(0.0f, 0.0f, displayedImage.getBitmap()
					.getWidth(), displayedImage.getBitmap().getHeight());
			matrix.mapRect(rect);
			return rect;
		}
	}

	protected void panTo(final float deltaX, final float deltaY) {

		final RectF rect = getDisplayRect();
		final RectF translateRect = new RectF(deltaX, deltaY, 0.0f, 0.0f);
		keepInBounds(rect, translateRect);
		translateBy(translateRect.left, translateRect.top);
		centerImage(true, true);
	}

	/**
	 * Reads only suppMatrix, so 1 means fit-to-view, not native size.
	 */
	public float getCurrentScale() {
		return getScaleFromMatrix(suppMatrix);
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top,
			final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		viewWidth = right - left;
		viewHeight = bottom - top;

		if (pendingRunnable != null) {
			final Runnable r = pendingRunnable;
			// Cleared before running, so a new pending image set during the run is kept.
			pendingRunnable = null;
			r.run();
		}

		// Refits the base on every layout. suppMatrix keeps the user's zoom and pan.
		if (displayedImage.getBitmap() != null) {
			fitToView(displayedImage, baseMatrix);
			onMatrixChanged(TransformEvent.Layout, getDisplayMatrix());

		}
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		setBitmap(bitmap, 0);
	}
}
