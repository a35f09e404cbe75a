package com.soundcloud.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture under ClipImageLayout's crop square: it can be moved, pinched and double-tapped to
 * zoom, always keeps the square covered, and clip() cuts out what the square shows.
 */
public class ClipZoomImageView extends ImageView
{
	private static final float MAX_SCALE = 4.0f;

	// Horizontal margin of the crop square (px); the square is centred vertically.
	private int horizontalPadding = 0;
	private float minScale = 1.0f;
	private boolean fitted = false;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float lastX;
	private float lastY;
	private int lastPointerCount;

	public ClipZoomImageView(Context context)
	{
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (getDrawable() == null) {
					return true;
				}
				float scale = getScale();
				float factor = detector.getScaleFactor();
				if (scale * factor < minScale) {
					factor = minScale / scale;
				} else if (scale * factor > minScale * MAX_SCALE) {
					factor = minScale * MAX_SCALE / scale;
				}
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepCovered();
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getDrawable() == null) {
					return true;
				}
				// Double tap zooms in to twice the fitting scale, or back out to it.
				float target = getScale() < minScale * 2 ? minScale * 2 : minScale;
				float factor = target / getScale();
				matrix.postScale(factor, factor, e.getX(), e.getY());
				keepCovered();
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	// Sets the horizontal margin of the crop square
	public void setHorizontalPadding(int padding)
	{
		this.horizontalPadding = padding;
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		fitted = false;
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		fitImage();
	}

	private RectF clipRect()
	{
		float side = getWidth() - 2 * horizontalPadding;
		float top = (getHeight() - side) / 2;
		return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
	}

	private float getScale()
	{
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	// First showing: scale the picture to just cover the square and centre it
	private void fitImage()
	{
		Drawable d = getDrawable();
		if (fitted || d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		RectF clip = clipRect();
		minScale = Math.max(clip.width() / dw, clip.height() / dh);
		matrix.reset();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate((getWidth() - dw * minScale) / 2, (getHeight() - dh * minScale) / 2);
		setImageMatrix(matrix);
		fitted = true;
	}

	// Moves the picture back so that no part of the square is left uncovered
	private void keepCovered()
	{
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		RectF clip = clipRect();
		float dx = 0;
		float dy = 0;
		if (rect.left > clip.left) {
			dx = clip.left - rect.left;
		} else if (rect.right < clip.right) {
			dx = clip.right - rect.right;
		}
		if (rect.top > clip.top) {
			dy = clip.top - rect.top;
		} else if (rect.bottom < clip.bottom) {
			dy = clip.bottom - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		scaleDetector.onTouchEvent(event);
		// Drag by the mean of the pointers
		float x = 0;
		float y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		if (count != lastPointerCount) {
			lastX = x;
			lastY = y;
		}
		lastPointerCount = count;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (getDrawable() != null) {
				matrix.postTranslate(x - lastX, y - lastY);
				keepCovered();
				setImageMatrix(matrix);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;
			break;
		default:
			break;
		}
		return true;
	}

	// Cuts out the part of the picture inside the crop square
	public Bitmap clip()
	{
		RectF clip = clipRect();
		int side = Math.max(1, (int) clip.width());
		Bitmap bitmap = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : side,
				getHeight() > 0 ? getHeight() : side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return Bitmap.createBitmap(bitmap, (int) clip.left, Math.max(0, (int) clip.top), side,
				Math.min(side, bitmap.getHeight() - Math.max(0, (int) clip.top)));
	}
}
