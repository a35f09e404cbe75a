/*
 * Draws a bitmap stretched to fill its bounds with rounded corners, where each corner can be kept
 * round or squared. onBoundsChange sets the drawing rectangle and the shader matrix, and draw
 * paints using both, so nothing is visible before bounds are set.
 */
package com.mirilia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedDrawable extends Drawable {

	protected final float cornerRadius;

	protected final RectF bounds = new RectF();

	protected final RectF bitmapRect;
	protected final BitmapShader bitmapShader;
	protected final Paint paint;

	public RoundedDrawable(Bitmap bitmap, int cornerRadius,int margin) {
		this.cornerRadius = cornerRadius;
		// The margin argument becomes the corner flags: bit 1 is top-left, 2 top-right, 4
		// bottom-left and 8 bottom-right, and a set bit keeps that corner round. For example,
		// margin 3 gives a mask of 3 ^ 0xf = 0xc, so only the two bottom corners are squared.
		this.cornerFlags = margin;

		bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(bitmapShader);
	}

	@Override
	public void draw(Canvas canvas) {
		// The square patches are drawn after the rounded rectangle with the same shader paint, so
		// they fill each corner with matching bitmap pixels.
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
	// corners whose bit is not set in cornerFlags are drawn square
	int cornerMask = cornerFlags ^ 0xf;
	if ((cornerMask & 1) != 0) {
		canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);
	}
	if ((cornerMask & 2) != 0) {
		canvas.drawRect(bounds.right - cornerRadius, 0, bounds.right, cornerRadius, paint);
	}
	if ((cornerMask & 4) != 0) {
		canvas.drawRect(0, bounds.bottom - cornerRadius, cornerRadius, bounds.bottom, paint);
	}
	if ((cornerMask & 8) != 0) {
		canvas.drawRect(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom, paint);
	}
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT because the rounded corners leave transparent pixels.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		// Bounds are rebuilt from 0,0 with the new size, and draw uses these local coordinates.
		this.bounds.set(0, 0, bounds.width(), bounds.height());

		Matrix m = new Matrix();
		// FILL scales each axis separately, so the aspect ratio is not kept; a 100x50 bitmap in
		// 200x200 bounds is scaled by 2 across and 4 down.
		m.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
		bitmapShader.setLocalMatrix(m);
	}
	
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	
	private int cornerFlags;
}
