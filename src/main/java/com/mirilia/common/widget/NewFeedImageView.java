/*
 * An ImageView that fills a white background, draws its image, and then, while drawEnabled is set,
 * draws each listed bitmap on top. Each bitmap is rotated by a growing angle around a shared
 * offset origin.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 可叠加绘制一组旋转图片的ImageView。
 */
public class NewFeedImageView extends ImageView {

	private int imageWidth = 0;
	private int imageHeight = 0;
	private int offsetX = 0;
	private int offsetY = 0;
	private int spacing = 0;
	private int drawX = 0;
	private int drawY = 0;
	private boolean drawEnabled = true;
	/**
	 * This is a raw list, and drawBitmaps casts each element to Bitmap.
	 */
	private ArrayList bitmaps = new ArrayList<>();

	public NewFeedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawBitmaps(Canvas canvas) {
		if (bitmaps == null || bitmaps.size() == 0)
			return;

		int i = 0;
		for (Bitmap bitmap : (ArrayList<Bitmap>) bitmaps) {
			canvas.save();
			// This moves the origin that the rotation turns around to (offsetX, offsetY - 8), and
			// each bitmap is drawn at drawX, drawY from there.
			canvas.translate(offsetX, offsetY - 8);
			// Each bitmap turns 15 degrees more than the one before; the third (i 2) is rotated 30
			// degrees.
			canvas.rotate(i * 15);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
			canvas.drawBitmap(bitmap, drawX, drawY, paint);
			// Restoring after each bitmap keeps its translate and rotate from adding up with the
			// next one.
			canvas.restore();
			i++;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Filled white before super.onDraw, so the ImageView draws on top of it.
		canvas.drawColor(Color.WHITE);
		super.onDraw(canvas);
		if (drawEnabled)
			drawBitmaps(canvas);
	}
}
